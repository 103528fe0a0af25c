/*
 * Click handler that makes a view act like the Back key on the About_us screen.
 */
package com.cybevan.contacts;

import android.view.View;
import android.view.View.OnClickListener;

class AboutUsBackListener implements OnClickListener {
	final About_us activity;

	AboutUsBackListener(About_us about_us) {
		activity = about_us;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
