package com.cybevan.contacts;

import android.widget.Toast;

/**
 * Runs on the UI thread after a failed send. Any sendReply other than "error" is treated as a
 * deactivated account.
 */
class CommentFailureNotifier implements Runnable
{
	final CommentActivity activity;
	
	CommentFailureNotifier(CommentActivity activity)
	{
		super();
		this.activity=activity;
	}
	
	@Override
	public void run() 
	{
		activity.progressDialog.dismiss();
		if(!activity.sendReply.equals("error")) //-----If user account is inactive------//
		{
			Toast.makeText(activity.getApplicationContext(),"Your account has been deactivated. Please contact your Community Admin.",Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(activity.getApplicationContext(),"Comment coundn't be sent. Please try Again",Toast.LENGTH_LONG).show();
		}
	}
}
