/*
 * Handles the authentication-number screen. Its layout depends on how many communities the local
 * database lists. With fewer than two, a single auth-number field is shown. Otherwise a spinner of
 * communities appears inside a sliding drawer, indexed by user id. The network work runs as
 * Runnable fields built with this activity: fetching and parsing company details, downloading the
 * logo, and redirecting to login. Back behaviour follows the "from" extra passed by the launching
 * screen.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;

import com.cybevan.data.CompanySpinnerAdapter;
import com.cybevan.data.LocalDatabase;
import com.quabetra.CommunityItem;
import com.quabetra.XmlResponseReader;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

public class AuthDetail extends Activity  {

	SlidingDrawer drawer;
	Button goButton,okButton;
	RelativeLayout mainLayout,subLayout,handleLayout;
	EditText communityAuthField,authNumberField ;
	ImageView handleImage;
	/**
	 * Taken from the "current_tab" extra and passed back to Login when returning.
	 */
	int currentTab = 0;
	Spinner communitySpinner;
	LocalDatabase dbHelper;
	HashMap communityMap;
	ArrayList communities;
	CompanySpinnerAdapter communityAdapter;
	/**
	 * True when fewer than two communities are stored, so the direct auth-number field is used
	 * instead of the spinner.
	 */
	boolean isSingleCommunity;
	ProgressDialog progressDialog;
	String companyDetailsReply ,enteredCompanyKey;
	XmlResponseReader helper = new XmlResponseReader();
	Document xmlDocument = null;
	
	/**
	 * Created at field initialisation with this instance, before onCreate has found any views.
	 */
	public Runnable companyDetailsFetchTask = new CompanyDetailsFetcher(this);
	public Runnable companyDetailsParseTask = new AuthCompanyDetailsParser(this);
	public Runnable companyLogoDownloadTask = new ProfileImageDownloader(this);
	public Runnable loginRedirectTask = new AuthLoginRedirectTask(this);
	
	/**
	 * Downloads the image at logoUrl, decodes it and saves it into the given folder and file name.
	 * It returns the saved path, or null when the URL, download, decode or save throws.
	 */
	final String downloadLogo(String logoUrl,String folder,String fileName)
	{
		Bitmap bitmap = null;


		String filePath = null ;

		try
		{
			URL imageUrl = new URL(logoUrl);
			bitmap = BitmapFactory.decodeStream((InputStream)imageUrl.getContent());
			filePath = LocalDatabase.saveBitmap(bitmap, folder, AuthDetail.this, fileName);
		}
		catch(Exception e)
		{

		}
		return filePath;
	}

	/**
	 * Maps each community's userId to its item for lookups by id. A duplicate id keeps the later
	 * item, while the spinner still lists every entry.
	 */
	public void populateCommunitySpinner(){

	   communityMap = new HashMap();
	   for(int i=0;i<communities.size();i++)
	   {
		  String id = ((CommunityItem)communities.get(i)).userId; 
		  communityMap.put(id,communities.get(i)); 
	   }
	   communityAdapter = new CompanySpinnerAdapter(AuthDetail.this,R.layout.spinner_rows,communities);
	   communitySpinner.setAdapter(communityAdapter);
	}

	/**
	 * Asks before closing. The left button only dismisses the dialog and the right one finishes
	 * this activity.
	 */
	public void showCloseDialog(){

		final Dialog dialog = new Dialog(AuthDetail.this,R.style.dialog_theme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_close_dialog);
		dialog.setCancelable(false);
		TextView lebel_text = (TextView)dialog.findViewById(R.id.login_lable);
		lebel_text.setText("Close Application");
		Button dialogBnLeft = (Button)dialog.findViewById(R.id.logout_no);
		Button dialogBnRight = (Button)dialog.findViewById(R.id.logout_yes);

		dialogBnLeft.setOnClickListener(new DialogDismissListener(this,dialog));
		dialogBnRight.setOnClickListener(new ActivityFinishListener(this));
		dialog.show();
	}

	@Override
	public void onBackPressed() {

		// The drawer is closed first on every back press, whatever the origin.
		drawer.close();

		// Origins 0 and 1 ask to close the app, and origin 2 returns to Login with the current
		// tab. Any other value only closes the drawer.
		switch(getIntent().getIntExtra("from", 0))
		{
		case 0: showCloseDialog(); break;
		case 1: showCloseDialog(); break;
		case 2: Intent intent = new Intent(this,Login.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
				intent.putExtra("current_tab", currentTab);
				startActivity(intent);
				this.finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authno);

		// A launch from the tab screen uses the leave/enter animation pair, and other launches
		// slide in.
		if(getIntent().getBooleanExtra("is_from_tab", false)==false){overridePendingTransition(R.anim.slide_left,R.anim.slide_right);}
		else overridePendingTransition(R.anim.animation_leave,R.anim.animation_enter);

		dbHelper = new LocalDatabase(this);
		dbHelper.open();
		
		mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
		subLayout = (RelativeLayout)findViewById(R.id.sub_layout);
		communityAuthField = (EditText)findViewById(R.id.community_auth_no);
		goButton = (Button)findViewById(R.id.go);
		handleLayout = (RelativeLayout)findViewById(R.id.handle);
		handleImage = (ImageView)findViewById(R.id.handle_img);
		okButton = (Button)findViewById(R.id.ok);
		authNumberField = (EditText)findViewById(R.id.a_no);
		drawer = (SlidingDrawer)findViewById(R.id.drawer);

		if(getIntent().getIntExtra("from",0)!=1)
		{
			// The drawer starts open only when the screen was opened from origin 2.
			if(getIntent().getIntExtra("from",0)==2) drawer.open();
		}
		
		communitySpinner = (Spinner)findViewById(R.id.community_list);
		communities = dbHelper.getCommunityList();

		// With zero or one community the spinner is hidden but keeps its space, and the drawer is
		// hidden too.
		if(communities.size()<2)
		{
			isSingleCommunity = true;
			communityAuthField.setVisibility(View.VISIBLE);
			communitySpinner.setVisibility(View.INVISIBLE);
			drawer.setVisibility(View.INVISIBLE);
		}
		else
		{
			communityAuthField.setVisibility(View.INVISIBLE);
			isSingleCommunity = false;
			drawer.setVisibility(View.VISIBLE);
			populateCommunitySpinner();
		}

		// Read after the layout branches but before the listeners, so the back handler always has
		// it.
		currentTab = getIntent().getIntExtra("current_tab",0);
		goButton.setOnClickListener(new AuthenticateClickListener(this));
		communitySpinner.setOnItemSelectedListener(new CompanyItemSelectedListener(this));
		okButton.setOnClickListener(new AuthSubmitListener(this));
		mainLayout.setOnClickListener(new MainLayoutClickListener(this));
		drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
		drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));

	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		dbHelper.close();
	}
}
