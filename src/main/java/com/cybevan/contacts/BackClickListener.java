/*
 * Forwards a click to the Setting screen's onBackPressed, so the button acts like the device Back
 * key.
 */
package com.cybevan.contacts;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener {

	final Setting settings;

	BackClickListener(Setting settingsInstance) {
		this.settings = settingsInstance;
	}

	@Override
	public void onClick(View v) {

		settings.onBackPressed();
		
	}

}
