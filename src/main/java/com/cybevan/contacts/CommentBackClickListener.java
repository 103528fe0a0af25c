/*
 * Back button on the comment screen; a click acts exactly like the system back key through
 * onBackPressed.
 */
package com.cybevan.contacts;

import android.view.View;
import android.view.View.OnClickListener;

class CommentBackClickListener implements OnClickListener
{
	final CommentActivity activity;
	
	CommentBackClickListener(CommentActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.onBackPressed();
	}
}
