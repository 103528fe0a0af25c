/*
 * Turns the favorite-events setting off. It restyles the on/off button pair through applyOffStyle
 * and stores "false" under the local setting "all_favorite_event".
 */
package com.cybevan.contacts;

import android.view.View;
import android.view.View.OnClickListener;

class DisableFavoriteListener implements OnClickListener {

	final Setting settings;

	DisableFavoriteListener(Setting settingsInstance) {
		this.settings = settingsInstance;
	}

	@Override
	public void onClick(View v) {
		settings.applyOffStyle(settings.onCalendarFavButton, settings.offCalendarFavButton);
		settings.dbHelper.updateLocalSetting("all_favorite_event", "false");
		
	}

}
