/*
 * Closes the progress dialog, then picks a message from profile.uploadReply, which the upload
 * thread sets to the raw reply, timeout or exception.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Runs on the UI thread and maps profile.uploadReply to a toast. Only the exact success XML updates
 * the profile and returns to Profile.
 */
class ProfileUpdateResultHandler implements Runnable 
{
	final EditProfile profile;
	
	ProfileUpdateResultHandler(EditProfile profile)
	{
		super();
		this.profile = profile;
	}

	@Override
	public void run() 
	{
        //===================update display===============================//
		profile.progressDialog.dismiss();
		// A null reply only closes the dialog; no toast is shown.
		if(profile.uploadReply!=null)
		{
			String deactivatedMessage = "";
			if(profile.uploadReply.equals("timeout"))
			{
				Toast.makeText(profile, "Connection failed. Please try again",Toast.LENGTH_LONG).show();
			}
			else if(profile.uploadReply.equals("exception"))
			{
				Toast.makeText(profile, "Connection failed. Please try again",Toast.LENGTH_LONG).show();
			}
			else if(profile.uploadReply.contains("<response><message><status>success</status></message></response>"))
			{
				// Success is matched with contains, so extra text around the XML still counts;
				// updateProfile runs before the screen switches back to Profile.
				profile.updateProfile();
				Toast.makeText(profile, "Profile has been updated successfully.",Toast.LENGTH_LONG).show();
				Intent profileIntent = new Intent(profile, Profile.class);
				View view=ProfileGroup.localActivityManager.startActivity("ReferenceName",profileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				ProfileGroup.currentActivity.setContentView(view);
			}
			else if(profile.uploadReply.equals("fail"))
			{
				Toast.makeText(profile, "Some error has occurred.Please try again.",Toast.LENGTH_LONG).show();
			}
			else if(profile.uploadReply.equals("Inactive User"))
			{
				// Inactive User must be the whole reply because equals is used; a reply that
				// matches no branch shows no toast.
				deactivatedMessage="Your account has been deactivated. Please contact your Community Admin.";
				Toast.makeText(profile.getApplicationContext(), deactivatedMessage, Toast.LENGTH_LONG).show();
			}
		}
	}
}
