/*
 * Shows the about screen, filled from four settings rows that are stored per user and read through
 * the local database for AppConfig.userId. The database is opened in onCreate and closed in
 * onDestroy. Newlines in each value become breaks before Html.fromHtml renders it. The company
 * name goes in its own view, and the other three texts are joined with blank lines between them.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

public class About_us extends Activity{

	Button backButton;
	TextView aboutText,companyNameText;
	LocalDatabase dbHelper;
	String companyDetails,whyWeUse,urls,companyName;

	@Override
	public void onBackPressed() 
	{
		finish();
		// The leave/enter animation pair is the reverse of the slide pair used on entry.
		overridePendingTransition(R.anim.animation_leave,R.anim.animation_enter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about_us);
		overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
		dbHelper = new LocalDatabase(this);
		dbHelper.open();

		// Newlines become <br> because Html.fromHtml collapses plain line breaks.
		companyDetails  =  dbHelper.getSettingValue("company_details",AppConfig.userId).replaceAll("\n", "<br>");
		whyWeUse  =  dbHelper.getSettingValue("why_we_use",AppConfig.userId).replaceAll("\n", "<br>");
		urls = dbHelper.getSettingValue("urls",AppConfig.userId).replaceAll("\n", "<br>");
		companyName = dbHelper.getSettingValue("company_name", AppConfig.userId).replaceAll("\n", "<br>");

		backButton = (Button)findViewById(R.id.about_back);
		aboutText = (TextView)findViewById(R.id.about_us_text);
		companyNameText = (TextView)findViewById(R.id.company_name);
		companyNameText.setText(Html.fromHtml(companyName));
		// Two breaks give one blank line between the sections, e.g. "A<br><br>B<br><br>C".
		String aboutUsContent = companyDetails +"<br><br>"+ whyWeUse + "<br><br>" + urls ;
		aboutText.setText(Html.fromHtml(aboutUsContent));
		backButton.setOnClickListener(new AboutUsBackListener(this));
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		dbHelper.close();
	}
}
