/*
 * Runs on the UI thread after a successful send: it dismisses the progress dialog, confirms with a
 * toast and leaves the comment screen through onBackPressed.
 */
package com.cybevan.contacts;

import android.widget.Toast;

class CommentSuccessNotifier implements Runnable
{
	final CommentActivity activity;
	
	CommentSuccessNotifier(CommentActivity activity)
	{
		super();
		this.activity=activity;
	}
	
	@Override
	public void run() 
	{
		activity.progressDialog.dismiss();
		Toast.makeText(activity.getApplicationContext(),"Thank You. Your comment has been sent successfully.",Toast.LENGTH_LONG).show();
	    activity.onBackPressed();
	}
}
