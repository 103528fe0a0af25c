/*
 * Lists the stored notifications. The views, the store and the activity are kept in static fields,
 * so refreshNotificationList can be called without an instance once onCreate has set them.
 * onResume replaces the database handle and refreshes the list. Back clears the event images and
 * the gallery folder, resets Tab.initialized and shows a close dialog.
 */
package com.cybevan.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cybevan.data.LocalDatabase;
import com.cybevan.data.NotificationList;
import com.quabetra.AppConfig;
import com.quabetra.TabStateHelper;

public class Notification extends Activity {

	private static  Activity currentActivity;
	public static LocalDatabase sessionStore;
	private static ListView notificationList;
	private static LinearLayout emptyNotificationView;
	
	
	
	@SuppressLint("ShowToast")
	public static void refreshNotificationList(){

		NotificationList adapter = sessionStore.loadNotifications(currentActivity);

		if(adapter != null){
			emptyNotificationView.setVisibility(View.GONE);
			notificationList.setAdapter(adapter);
			
		}
		else
			emptyNotificationView.setVisibility(View.VISIBLE);
	}

	@SuppressLint("SdCardPath")
	@Override
	public void onBackPressed() { 
		sessionStore.clearEventImages();
		try{
			Events_main_activity.calendar=null;
		}catch(Exception e)
		{}

		LocalDatabase.deleteFolder(AppConfig.storageRoot + "/.CommunityEngagement/event_gallery_images");	
		Tab.initialized=false;
		LocalDatabase.showCloseDialog(this);

	} 

	/**
	 * currentActivity must be assigned before refreshNotificationList, because loadNotifications
	 * receives it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);

		sessionStore = new LocalDatabase(this);
		sessionStore.open();

		emptyNotificationView = (LinearLayout) findViewById(R.id.no_notification_found);
		notificationList = (ListView) findViewById(R.id.notification_lsit);

		currentActivity = this;	
		TabStateHelper.showNotificationTab();

		refreshNotificationList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The handle of onCreate or of the last resume is closed before it is replaced.
		sessionStore.close();
		sessionStore = new LocalDatabase(this);
		sessionStore.open();
		refreshNotificationList();
	}
}
