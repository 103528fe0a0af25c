/*
 * Turns the attending-events setting off. It restyles the on/off button pair through applyOffStyle
 * and stores "false" under the local setting "all_attending_event".
 */
package com.cybevan.contacts;

import android.view.View;
import android.view.View.OnClickListener;

class DisableAttendingListener implements OnClickListener {

	final Setting settings;

	DisableAttendingListener(Setting settingsInstance) {
		this.settings = settingsInstance;
	}

	@Override
	public void onClick(View v) {
		settings.applyOffStyle(settings.onCalendarAttendButton, settings.offCalendarAttendButton);
		settings.dbHelper.updateLocalSetting("all_attending_event", "false");
		
	}

}
