/*
 * Shows the splash screen, sets up GCM registration and then either moves on after a delay or
 * fetches company details. onCreate reads the start tab and an optional notification-clearing flag
 * from the launching intent, opens a LocalDatabase and reads the community list. With more than
 * one saved community it schedules a SplashNavigationTask after splashDelayMillis. Otherwise it
 * starts the company-details fetch on a new thread and shows a non-cancelable progress dialog.
 * downloadImage fetches an image URL, saves the decoded bitmap through LocalDatabase and returns
 * the saved path, or null on any exception.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.cybevan.data.LocalDatabase;
import com.google.android.gcm.GCMRegistrar;
import com.quabetra.XmlResponseReader;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;

import org.w3c.dom.Document;

public class Splash_Screen extends Activity {
	LocalDatabase session;
	ProgressDialog progressDialog;
	/**
	 * Delay in milliseconds before the timer runs the navigation task, here 2.5 seconds.
	 */
	protected long splashDelayMillis = 2500;	
	String companyDetailsReply;
	int startTab = 0;
	XmlResponseReader replyParser = new XmlResponseReader();
	Document cachedDocument = null;
	
	public Runnable companyDetailsFetchTask = new CompanyDetailsRequest(Splash_Screen.this);
	public Runnable companyDetailsParseTask = new SplashCompanyDetailsParser(Splash_Screen.this);
	public Runnable companyLogoDownloadTask = new CompanyImageDownloader(Splash_Screen.this);
	public Runnable loginRedirectTask = new LoginRedirectTask(Splash_Screen.this);
	
	@Override
	public void onBackPressed() {
		super.finish();
	}
	
	final String downloadImage(String image,String folder, String fileName)
    { 
    	String savedPath = null;
          try {
               URL imageUrl = new URL(image);
               savedPath = LocalDatabase.saveBitmap(BitmapFactory.decodeStream((InputStream)imageUrl.getContent()), folder,this,fileName);
          } catch (Exception e) {
               // on failure the image path stays null
          }
          return savedPath;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash__screen);
		
		startTab = getIntent().getIntExtra("current_tab", 0);
		
		
		if(getIntent().getBooleanExtra("clear_notification", false)){
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		}
		
		session = new LocalDatabase(Splash_Screen.this);
        session.open();
        
        ArrayList list = session.getCommunityList();
        
		try {
			// checkDevice and checkManifest throw when the device or manifest lacks GCM support;
			// the empty catch lets the splash flow continue without a registration ID. An existing
			// ID is copied into GCMIntentService.registrationId, which Sign_in sends as gcm_regid.
			GCMRegistrar.checkDevice(Splash_Screen.this);
		    GCMRegistrar.checkManifest(Splash_Screen.this);
		    String regId = GCMRegistrar.getRegistrationId(this);
	        if (regId.equals("")) {
	        	
	        	GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
	        } else {
		       	GCMIntentService.registrationId = regId;
		    }
		}catch(Exception exp){
		}
	     	
		// Needs more than one entry; a null list, or one with one entry or none, goes to the
		// network fetch.
		if(list != null && list.size()>1){
			
			SplashNavigationTask navigationTask = new SplashNavigationTask(Splash_Screen.this);
			
	        Timer t = new Timer();
	        t.schedule(navigationTask,splashDelayMillis);
		}else{
			(new Thread(this.companyDetailsFetchTask)).start();

	        progressDialog = new ProgressDialog(Splash_Screen.this);
	        progressDialog.setTitle(null);
	        progressDialog.setMessage("Authenticating, Please wait...");
	        progressDialog.setCancelable(false);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.show();
		}
		
	}
	
}
