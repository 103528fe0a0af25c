/*
 * Starts the image screen's uploadTask on a new thread and shows the progress dialog, but only
 * when a network is connected and pendingImages holds at least one path. Otherwise a toast
 * explains why nothing started. Hiding the keyboard is best effort.
 */
package com.cybevan.contacts;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class UploadAllClickListener implements View.OnClickListener {
	
	final Add_event_image addEventImage;
	
	UploadAllClickListener(Add_event_image imageScreen) {
		addEventImage = imageScreen;
	}
	
	public void onClick(View v) {
		try {
		InputMethodManager inputManager = (InputMethodManager)
        addEventImage.getParent().getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus() returns null when no view has focus. The resulting
		// NullPointerException is caught, so the upload still proceeds.
		inputManager.hideSoftInputFromWindow(addEventImage.getParent().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
		} catch(NullPointerException e) {
			
		}
		ConnectivityManager conMgr =  (ConnectivityManager)addEventImage.getSystemService(Context.CONNECTIVITY_SERVICE);
	     NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
	     if (activeNetwork!= null && activeNetwork.isConnected()) {		    	 
	    	if(Events_main_activity.pendingImages.size() > 0) {
				// The dialog is shown after the thread starts. Anything the worker posts with
				// runOnUiThread runs only after this handler returns, by which time the dialog is
				// showing.
				Thread uploadThread = new Thread(addEventImage.uploadTask);
				uploadThread.start();
				// The single-image text is set here whatever the number of pending images.
				addEventImage.uploadProgressDialog.setMessage("Uploading Image, Please wait...");
				addEventImage.uploadProgressDialog.show();
	    	} else {
	    		Toast.makeText(addEventImage.getParent(), " At least one image is required to post.", Toast.LENGTH_LONG).show();
	    	}
	     } else {
	    	Toast.makeText(addEventImage.getParent(), "Internet connection is not available.", Toast.LENGTH_LONG).show(); 
	     }
	}
}
