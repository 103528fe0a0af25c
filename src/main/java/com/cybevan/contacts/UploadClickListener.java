/*
 * Same gate and flow as UploadAllClickListener, but it starts allImagesUploadTask and sets the
 * dialog message only when exactly one image is pending.
 */
package com.cybevan.contacts;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Starts allImagesUploadTask on a background thread to upload pending event images, showing progress.
 * Requires a connection and at least one image.
 */
class UploadClickListener implements View.OnClickListener {
	
	final Add_event_image addEventImage;
	
	UploadClickListener(Add_event_image imageScreen) {
		addEventImage = imageScreen;
	}
	
	public void onClick(View v) {	
		try {
		InputMethodManager inputManager = (InputMethodManager)
        addEventImage.getParent().getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view, getCurrentFocus() returns null. The NullPointerException is
		// swallowed, and the upload check below still runs.
		inputManager.hideSoftInputFromWindow(addEventImage.getParent().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
		} catch(NullPointerException e) {
			
		}
		ConnectivityManager conMgr =  (ConnectivityManager)addEventImage.getSystemService(Context.CONNECTIVITY_SERVICE);
	     NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
	     // getActiveNetworkInfo returns null when no network exists, and the null test comes
	     // before isConnected so that case goes to the toast.
	     if (activeNetwork!= null && activeNetwork.isConnected()) {
	    	if(Events_main_activity.pendingImages.size() > 0) {
				Thread uploadThread = new Thread(addEventImage.allImagesUploadTask);
				uploadThread.start();
				// With three pending images, for example, no message is set here, so the dialog
				// shows whatever text it already held.
				if(Events_main_activity.pendingImages.size() == 1) {
					addEventImage.uploadProgressDialog.setMessage("Uploading Image, Please wait...");
				}
				addEventImage.uploadProgressDialog.show();
	    	} else {
	    		Toast.makeText(addEventImage.getParent(), " At least one image is required to post.", Toast.LENGTH_LONG).show();
	    	}
	     } else {
	    	Toast.makeText(addEventImage.getParent(), "Internet connection is not available.", Toast.LENGTH_LONG).show(); 
	     }
	}
}
