/*
 * Turns event invitations off. It restyles the on/off button pair through applyOffStyle and stores
 * "false" under the local setting "event_invitation".
 */
package com.cybevan.contacts;

import android.view.View;
import android.view.View.OnClickListener;

class DisableInvitationListener implements OnClickListener {

	final Setting settings;

	DisableInvitationListener(Setting settingsInstance) {
		this.settings = settingsInstance;
	}

	@Override
	public void onClick(View v) {

		settings.applyOffStyle(settings.onInvitationButton, settings.offInvitationButton);
		settings.dbHelper.updateLocalSetting("event_invitation", "false");
		
	}

}
