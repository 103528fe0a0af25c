/*
 * When a network is connected, saves the AddRecord form into Tab's shared fields and replaces the
 * group's content with the SearchNearBy screen for the home address. With no connection it shows a
 * toast and changes nothing.
 */
package com.cybevan.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.cybevan.data.LocalDatabase;

class HomeLocationClickListener implements View.OnClickListener {
	
	final AddRecord record;
	
	HomeLocationClickListener(AddRecord addRecordScreen) {
		record = addRecordScreen;
	}

	public void onClick(View v) {
		LocalDatabase.hideKeyboard(record.getParent());
		ConnectivityManager conMgr =  (ConnectivityManager)record.getSystemService(Context.CONNECTIVITY_SERVICE);
	     NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
	     if (activeNetwork!= null && activeNetwork.isConnected()) {
	    	// The form values are copied into Tab before this screen's view is replaced by the
	    	// search screen.
	    	record.copyFieldsToTab();
			Intent intent = new Intent(record.getParent(), SearchNearBy.class);
			intent.putExtra("call_from_detail", true);
			intent.putExtra("call_from_add", true);
			// contactPickPending is static on AddRecord, so clearing it here applies to every
			// AddRecord instance.
			AddRecord.contactPickPending = false;
			// The activity is started inside the group's LocalActivityManager under a fixed id,
			// and its decor view becomes the parent's content, so the new screen appears within
			// the same container.
			android.view.Window subActivity = ContactGroupActivity.localActivityManager.startActivity("ReferenceName", intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP));
			View view = subActivity.getDecorView();
			ContactGroupActivity.parentActivity.setContentView(view);
			// "home" here, against "work" in WorkLocationClickListener, is the only difference
			// between the two listeners.
			Tab.activeTab = "home";
	     } else {
	    	 Toast.makeText(record.getParent(), "Internet connection is not available.", Toast.LENGTH_LONG).show();	    	 
	     }
	}

}
