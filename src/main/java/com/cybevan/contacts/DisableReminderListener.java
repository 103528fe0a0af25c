/*
 * Turns event reminders off. It restyles the on/off button pair through applyOffStyle and stores
 * "false" under the local setting "event_reminder".
 */
package com.cybevan.contacts;

import android.view.View;
import android.view.View.OnClickListener;

class DisableReminderListener implements OnClickListener {

	final Setting settings;

	DisableReminderListener(Setting settingsInstance) {
		this.settings = settingsInstance;
	}

	@Override
	public void onClick(View v) {

		settings.applyOffStyle(settings.onReminderButton, settings.offReminderButton);
		settings.dbHelper.updateLocalSetting("event_reminder", "false");
		
		
	}
}
