/*
 * Turns event invitations on. It restyles the on/off button pair through applyOnStyle and stores
 * "true" under the local setting "event_invitation".
 */
package com.cybevan.contacts;

import android.view.View;
import android.view.View.OnClickListener;

class EnableInvitationListener implements OnClickListener {

	final Setting settings;

	EnableInvitationListener(Setting settingsInstance) {
		this.settings = settingsInstance;
	}

	@Override
	public void onClick(View v) {

		settings.applyOnStyle(settings.onInvitationButton, settings.offInvitationButton);
		settings.dbHelper.updateLocalSetting("event_invitation", "true");
		
	}

}
