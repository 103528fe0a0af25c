/*
 * Starts sending a comment on click: it hides the keyboard, runs the activity's send task on a new
 * thread and shows a non-cancelable spinner.
 */
package com.cybevan.contacts;

import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.cybevan.data.LocalDatabase;

class CommentSendClickListener implements OnClickListener
{
	final CommentActivity activity;
	
	CommentSendClickListener(CommentActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		//=====hide soft keyboard=========//
		LocalDatabase.hideKeyboard(activity);
		//=====send comment========//
		new Thread(activity.sendRunnable).start();
		// The success and failure notifiers dismiss this dialog when the send finishes.
		activity.progressDialog = new ProgressDialog(activity,ProgressDialog.STYLE_SPINNER);
		activity.progressDialog.setTitle(null);
		activity.progressDialog.setMessage("Sending comment,Please wait....");
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();
	}
}
