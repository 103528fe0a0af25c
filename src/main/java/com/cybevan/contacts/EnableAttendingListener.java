/*
 * Turns the attending-events setting on. It restyles the on/off button pair through applyOnStyle
 * and stores "true" under the local setting "all_attending_event".
 */
package com.cybevan.contacts;

import android.view.View;
import android.view.View.OnClickListener;

class EnableAttendingListener implements OnClickListener {

	final Setting settings;

	EnableAttendingListener(Setting settingsInstance) {
		this.settings = settingsInstance;
	}

	@Override
	public void onClick(View v) {

		settings.applyOnStyle(settings.onCalendarAttendButton, settings.offCalendarAttendButton);
		settings.dbHelper.updateLocalSetting("all_attending_event", "true");
	
	}

}
