/*
 * Turns event reminders on. It restyles the on/off button pair through applyOnStyle and stores
 * "true" under the local setting "event_reminder".
 */
package com.cybevan.contacts;

import android.view.View;
import android.view.View.OnClickListener;

class EnableReminderListener implements OnClickListener {

	final Setting settings;

	EnableReminderListener(Setting settingsInstance) {
		this.settings = settingsInstance;
	}

	@Override
	public void onClick(View v) {

	settings.applyOnStyle(settings.onReminderButton, settings.offReminderButton);
		settings.dbHelper.updateLocalSetting("event_reminder", "true");
		
		
	}

}
