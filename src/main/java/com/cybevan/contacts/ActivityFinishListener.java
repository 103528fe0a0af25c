/*
 * Click handler that closes the given AuthDetail screen by finishing it when the view is tapped.
 */
package com.cybevan.contacts;

import android.view.View;
import android.view.View.OnClickListener;

class ActivityFinishListener implements OnClickListener {
	final AuthDetail activity;
	ActivityFinishListener(AuthDetail activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
