/*
 * Shows one stored contact, chosen by the static contactId. onCreate loads one row from the local
 * database into the contactData array and fills the text views, writing "Not Available" for blank
 * values and hiding call, map and email icons that have nothing to act on. Icon taps go through
 * onClick to SMS, dialing, an email chooser, or a map screen started inside ContactGroupActivity's
 * activity manager. The statics contactId and nearBy must be set before this activity starts.
 * onCreate also updates Tab's title, index and back-button label, and ContactGroupActivity's query
 * and group types.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;
import com.quabetra.TabStateHelper;

public class Detail extends Activity implements View.OnClickListener
{
	TextView nameView, mobileView, homeAddressView, emailView, categoryView, companyView, birthdateView, designationView,
	departmentView, homeContactView, groupView, workContactView, workAddressView, facebookView, twitterView,
	linkedInView;
	
	ImageView smsButton2, callButton2, smsButton1, callButton1, homeCallButton, workCallButton, homeMapButton,
	emailButton, photoView, workMapButton;
	
	/**
	 * Holds the contact query first and is then reused for the group-name query.
	 */
	String contactQuery;
	String imagePath = "";
	String lastQuery = "";
	String groupQuery = "";
	public static String contactName;
	
	LinearLayout companyLayout;
	
	LocalDatabase dbHelper;
	/**
	 * Raw map of settings; only "is_public" is read, to decide whether the company block is shown.
	 */
	HashMap profileMap = new HashMap();
	
	/**
	 * Chooses the back-button label and ContactGroupActivity's query/group types in onCreate:
	 * "NEAR BY" with 5/2, otherwise "HOSTELS" with 1/5.
	 */
	public static boolean nearBy;
	
	/**
	 * Opens the SMS app addressed to the number currently shown in the mobile view, not a value
	 * re-read from the database.
	 */
	void sendSms()
	{
		
		try
		{
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			smsIntent.setType("vnd.android-dir/mms-sms");
			smsIntent.setData(Uri.parse("sms:" + mobileView.getText().toString()));
			startActivity(smsIntent);
		}
		catch (ActivityNotFoundException localActivityNotFoundException)
		{
			// The toast uses the parent activity as context because this screen runs inside the
			// group.
			Toast.makeText(getParent(), "Your device doesn't support the SMS feature.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * ACTION_CALL starts the call directly, without a dialer confirmation, and Android only allows
	 * it with the CALL_PHONE permission.
	 */
	void dialNumber(String phoneNumber)
	{
		try
		{
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phoneNumber));
			startActivity(callIntent);			
		}
		catch (ActivityNotFoundException localActivityNotFoundException1)
		{
			Toast.makeText(getApplicationContext(), "Your device doesn't support the calling feature.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Requires an active connection. It then parses the home coordinates (indexes 19/20) or the
	 * work coordinates (24/25) and opens SearchNearBy inside the group with the address, name and
	 * image path. A blank or non-numeric value, such as "", throws NumberFormatException and shows
	 * the "could not be traced" toast.
	 */
	void openMap(boolean isHome)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		
		if (networkInfo == null || (!networkInfo.isConnected()))
		{
			Toast.makeText(getParent(), "Internet connection is not available.", Toast.LENGTH_LONG).show();
			return;
		}
		
		double latitude, longitude;
		try
		{
			if (isHome)
			{
				latitude = Double.parseDouble(contactData[19]);
				longitude = Double.parseDouble(contactData[20]);
			}
			else
			{
				latitude = Double.parseDouble(contactData[24]);
				longitude = Double.parseDouble(contactData[25]);
			}
			Intent intent = new Intent(getParent(), SearchNearBy.class);
			String address;
			if (isHome)
			{
				address = homeAddressView.getText().toString();
			}
			else
			{
				address = workAddressView.getText().toString();
			}
			intent.putExtra("call_from_detail", true);
			if (isHome)
			{
				intent.putExtra("location", "Home Location");
			}
			else
			{
				intent.putExtra("location", "Work Location");
			}
			
			intent.putExtra("record_id", contactId);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("address", address);
			intent.putExtra("name", nameView.getText().toString());
			intent.putExtra("imagepath", imagePath);
			
			// The map screen replaces this screen as the group's content view, using the static
			// manager and parent that ContactGroupActivity set.
			Window window = ContactGroupActivity.localActivityManager.startActivity("ReferenceName", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			View view = window.getDecorView();
			ContactGroupActivity.parentActivity.setContentView(view);
		}
		catch (NumberFormatException e)
		{
			Toast.makeText(getApplicationContext(), "Sorry Location could not be traced", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The indexes used run from 0 to 28 against 30 selected columns. 0 is the shown name, 1 email,
	 * 2 birthdate, 3 mobile, 4 company, 5 job title, 6 department, 7–12 home address, 13–18 work
	 * address, 19/20 home coordinates, 21 image, 22 office phone, 23 home phone, 24/25 work
	 * coordinates, and 26–28 social links.
	 */
	String[] contactData;
	public static int contactId;
	
	/**
	 * Like the map, email requires an active connection first. The address is taken from the email
	 * view, and the rfc822 type with a chooser lets the user pick a mail client.
	 */
	void sendEmail()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		
		if (networkInfo == null || (!networkInfo.isConnected()))
		{
			Toast.makeText(getParent(), "Internet connection is not available.", Toast.LENGTH_LONG).show();
			return;
		}
		
		try
		{
			Intent i = new Intent(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { emailView.getText().toString() });
			i.setType("message/rfc822");
			startActivity(Intent.createChooser(i, "Choose client"));
		}
		catch (ActivityNotFoundException localActivityNotFoundException1)
		{
			Toast.makeText(getParent(), "Your device doesn't support the mail.", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Every view registered with this listener in onCreate is an ImageView, so the cast holds
		// for those.
		ImageView clickedView = (ImageView) v;
		
		if ((clickedView.getId() == smsButton2.getId()) || (clickedView.getId() == smsButton1.getId()))
		{
			sendSms();
		}
		else if ((clickedView.getId() == callButton2.getId()) || (clickedView.getId() == callButton1.getId()))
		{
			dialNumber(mobileView.getText().toString());
		}
		else if (clickedView.getId() == homeCallButton.getId())
		{
			dialNumber(homeContactView.getText().toString());
		}
		else if (clickedView.getId() == workCallButton.getId())
		{
			dialNumber(workContactView.getText().toString());
		}
		else if (clickedView.getId() == homeMapButton.getId())
		{
			openMap(true);
		}
		else if (clickedView.getId() == workMapButton.getId())
		{
			openMap(false);
		}
		else
		{
			sendEmail();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
		setContentView(R.layout.detail_contact);
		
		dbHelper = new LocalDatabase(this);
		dbHelper.open();
		
		nameView = (TextView) findViewById(R.id.detail_name);
		nameView.setSelected(true);
		mobileView = (TextView) findViewById(R.id.detail_mobile);
		
		homeAddressView = (TextView) findViewById(R.id.detail_HomeAddress);
		workAddressView = (TextView) findViewById(R.id.detail_workaddress);
		
		emailView = (TextView) findViewById(R.id.detail_email);
		categoryView = (TextView) findViewById(R.id.detailCategory);
		companyView = (TextView) findViewById(R.id.detail_company);
		
		smsButton2 = (ImageView) findViewById(R.id.detail_mesg2);
		callButton2 = (ImageView) findViewById(R.id.detail_phone2);
		
		callButton1 = (ImageView) findViewById(R.id.detail_phone1);
		smsButton1 = (ImageView) findViewById(R.id.detail_mesg1);
		
		homeCallButton = (ImageView) findViewById(R.id.home_call);
		workCallButton = (ImageView) findViewById(R.id.work_call);
		
		homeMapButton = (ImageView) findViewById(R.id.homeAddressPin);
		workMapButton = (ImageView) findViewById(R.id.workAddressPin);
		
		emailButton = (ImageView) findViewById(R.id.detail_sendemail);
		
		photoView = (ImageView) findViewById(R.id.detail_img);
		birthdateView = (TextView) findViewById(R.id.detail_brithdate);
		designationView = (TextView) findViewById(R.id.detail_designation);
		departmentView = (TextView) findViewById(R.id.detail_department);
		homeContactView = (TextView) findViewById(R.id.detail_home_contact);
		workContactView = (TextView) findViewById(R.id.detail_work_contact);
		
		groupView = (TextView) findViewById(R.id.group);
		companyLayout = (LinearLayout) findViewById(R.id.company_detail);
		
		facebookView = (TextView) findViewById(R.id.facebook);
		twitterView = (TextView) findViewById(R.id.twitter);
		linkedInView = (TextView) findViewById(R.id.linked_in);
		
		profileMap = dbHelper.getSettingsMap();
		// When the user's profile is public, the company details block is hidden entirely.
		if ((((String) profileMap.get("is_public")).equals("Yes")))
		{
			companyLayout.setVisibility(View.GONE);
		}
		
		// conditional code is applied for the tab menu item set
		Tab.tabIndex = 3;
		TabStateHelper.setTabMode(3);
		Tab.detailShown = true;
		if (nearBy)
		{
			ContactGroupActivity.queryType = 5;
			ContactGroupActivity.groupType = 2;
			Tab.backFromCriteriaButton.setText("NEAR BY");
		}
		else
		{
			ContactGroupActivity.queryType = 1;
			ContactGroupActivity.groupType = 5;
			Tab.backFromCriteriaButton.setText("HOSTELS");
		}
		
		homeCallButton.setOnClickListener(this);
		workCallButton.setOnClickListener(this);
		smsButton2.setOnClickListener(this);
		callButton2.setOnClickListener(this);
		callButton1.setOnClickListener(this);
		smsButton1.setOnClickListener(this);
		
		homeMapButton.setOnClickListener(this);
		workMapButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);
		
		// Selects the contact by id for the current user, keeping only rows with status 1 or 2;
		// both ids are concatenated into the SQL text.
		contactQuery = "Select first_name,last_name,email,birthdate,phone_mobile,company_name,job_title,department,home_address_line1,home_address_line2,home_address_zipcode,home_address_city,home_address_state,home_address_country,work_address_line1,work_address_line2,work_address_zipcode,work_address_city,work_address_state,work_address_country,home_address_latitude,home_address_longitude,profile_image,phone_office,phone_home,work_address_latitude,work_address_longitude,facebook_url,twitter_url,linked_in_url from contacts where contact_id='" + contactId
				+ "' AND user_id=" + AppConfig.userId + " AND (status=1 OR status=2)";
		lastQuery = contactQuery;
		contactData = dbHelper.getContactDetails(contactQuery);
		
		try
		{
			// A null result throws here, and the catch at the end skips all field filling; the
			// photo step still runs.
			if (contactData.length > 0)
			{
				// Finds the names of active groups for the current user that this contact belongs
				// to, through the contact_groups link table.
				contactQuery = "select name from groups where group_id in(select group_id from contact_groups where contact_id in(select contact_id from contacts where contact_id=" + contactId
						+ " AND user_id=" + AppConfig.userId + ")) AND user_id=" + AppConfig.userId + " AND status=1";
						
				String[] groupArray = dbHelper.queryGroupNames(contactQuery);
				if(groupArray != null)
				{
					
					String groupData = "";
					
					// Names are joined with newlines, and the last newline is then removed. For
					// example, ["A","B"] becomes "A\nB\n" and then "A\nB".
					for (int i = 0; i < groupArray.length; i++)
					{
						groupData += groupArray[i] + "\n";
					}
					
					groupData = groupData.substring(0, groupData.length() - 1);
					
					groupView.setText(groupData);
					groupQuery = contactQuery;
				}
				else
				{
					groupView.setText("Not Any Group");
				}
				
				nameView.setText(contactData[0]);
				// The same name also becomes the tab title, trimmed.
				Tab.titleText.setText(contactData[0].trim());
				contactName = contactData[0];
				mobileView.setText(contactData[3]);
				
				if (contactData[1].trim().equals(""))
				{
					emailView.setText("Not Available");
					emailButton.setVisibility(View.GONE);
				}
				else
				{
					emailView.setText(contactData[1]);
					emailButton.setVisibility(View.VISIBLE);
				}
				
				if (contactData[2].trim().equals(""))
				{
					birthdateView.setText("Not Available");
				}
				else
				{
					// Birthdates are stored as yyyy-MM-dd and shown in the user's chosen format.
					// For example, "1990-04-05" with "dd/MM/yyyy" shows "05/04/1990". An
					// unparsable value is shown as stored.
					SimpleDateFormat datePosted = new SimpleDateFormat("yyyy-MM-dd");
					SimpleDateFormat dateToDisplay = new SimpleDateFormat(dbHelper.getDateFormat(AppConfig.userId));
					try
					{
						Date date = datePosted.parse(contactData[2]);
						birthdateView.setText(dateToDisplay.format(date));
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						birthdateView.setText(contactData[2]);
					}
				}
				
				imagePath = contactData[21];
				
				// The address counts as missing only when all six parts are blank. Otherwise the
				// parts are joined with single spaces and trimmed, so blank middle parts leave
				// doubled spaces.
				if (contactData[7].trim().equals("") && contactData[8].trim().equals("") && contactData[9].trim().equals("") && contactData[10].trim().equals("") && contactData[11].trim().equals("") && contactData[12].trim().equals(""))
				{
					homeAddressView.setText("Not Available");
					homeMapButton.setVisibility(View.GONE);
				}
				else
				{
					String address = (contactData[7] + " " + contactData[8] + " " + contactData[9] + " " + contactData[10] + " " + contactData[11] + " " + contactData[12]).trim();
					
					homeAddressView.setText(address);
					homeMapButton.setVisibility(View.VISIBLE);
				}
				
				if (contactData[13].trim().equals("") && contactData[14].trim().equals("") && contactData[15].trim().equals("") && contactData[16].trim().equals("") && contactData[17].trim().equals("") && contactData[18].trim().equals(""))
				{
					workAddressView.setText("Not Available");
					workMapButton.setVisibility(View.GONE);
				}
				else
				{
					workMapButton.setVisibility(View.VISIBLE);
					workAddressView.setText((contactData[13] + " " + contactData[14] + " " + contactData[15] + " " + contactData[16] + " " + contactData[17] + " " + contactData[18]).trim());
				}
				
				if (contactData[5].trim().equals(""))
				{
					designationView.setText("Not Available");
				}
				else
				{
					designationView.setText(contactData[5]);
				}
				
				if (contactData[6].trim().equals(""))
				{
					departmentView.setText("Not Available");
				}
				else
				{
					departmentView.setText(contactData[6]);
				}
				
				if (contactData[23].trim().equals(""))
				{
					homeContactView.setText("Not Available");
					homeCallButton.setVisibility(View.GONE);
				}
				else
				{
					homeContactView.setText(contactData[23]);
				}
				
				if (contactData[22].trim().equals(""))
				{
					workContactView.setText("Not Available");
					workCallButton.setVisibility(View.GONE);
				}
				else
				{
					workContactView.setText(contactData[22]);
				}
				
				if (contactData[4].trim().equals(""))
				{
					companyView.setText("Not Available");
				}
				else
				{
					companyView.setText(contactData[4]);
				}
				
				// A coordinate counts as missing when it is "-1.0", blank or "0". The pin is
				// hidden only when both latitude and longitude are missing, even if the address
				// text exists.
				if ((contactData[19].equals("-1.0") || contactData[19].trim().equals("") || contactData[19].trim().equals("0")) && (contactData[20].equals("-1.0") || contactData[20].trim().equals("") || contactData[20].trim().equals("0")))
				{
					homeMapButton.setVisibility(View.GONE);
				}
				
				if ((contactData[24].equals("-1.0") || contactData[24].trim().equals("") || contactData[24].trim().equals("0")) && (contactData[25].equals("-1.0") || contactData[25].trim().equals("") || contactData[25].trim().equals("0")))
				{
					workMapButton.setVisibility(View.GONE);
				}
				
				// Non-blank social links are shown in the green link color with web-URL
				// auto-linking.
				if (!contactData[26].trim().equals(""))
				{
					facebookView.setText(contactData[26]);
					facebookView.setLinkTextColor(Color.parseColor("#30B98B"));
					facebookView.setAutoLinkMask(Linkify.WEB_URLS);
				}
				else
				{
					facebookView.setText("Not Available");
				}
				
				if (!contactData[27].trim().equals(""))
				{
					twitterView.setText(contactData[27]);
					twitterView.setLinkTextColor(Color.parseColor("#30B98B"));
					twitterView.setAutoLinkMask(Linkify.WEB_URLS);
				}
				else
				{
					twitterView.setText("Not Available");
				}
				
				if (!contactData[28].trim().equals(""))
				{
					linkedInView.setText(contactData[28]);
					linkedInView.setLinkTextColor(Color.parseColor("#30B98B"));
					linkedInView.setAutoLinkMask(Linkify.WEB_URLS);
				}
				else
				{
					linkedInView.setText("Not Available");
				}
			}
		}
		catch (NullPointerException e) {}
		
		// Images are read from the ContactImages folder by the stored file name. A file that
		// cannot be decoded falls back to the default person drawable, as does a blank name.
		if (!(imagePath.trim().equals("")))
		{
			try
			{
				Bitmap bitmap = BitmapFactory.decodeFile(AppConfig.storageRoot + "/.CommunityEngagement/ContactImages/" + imagePath);
				// throws when the file could not be decoded
				bitmap.getHeight();
				
				photoView.setImageDrawable(new BitmapDrawable(bitmap));
			}
			catch (NullPointerException e)
			{
				photoView.setImageDrawable(getResources().getDrawable(R.drawable.default_person_default));
			}
		}
		else
		{
			photoView.setImageDrawable(getResources().getDrawable(R.drawable.default_person_default));
		}
	}
}
