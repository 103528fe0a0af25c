/*
 * Turns the favorite-events setting on. It restyles the on/off button pair through applyOnStyle
 * and stores "true" under the local setting "all_favorite_event".
 */
package com.cybevan.contacts;

import android.view.View;
import android.view.View.OnClickListener;

class EnableFavoriteListener implements OnClickListener {

	final Setting settings;

	EnableFavoriteListener(Setting settingsInstance) {
		this.settings = settingsInstance;
	}

	@Override
	public void onClick(View v) {

		settings.applyOnStyle(settings.onCalendarFavButton, settings.offCalendarFavButton);
		settings.dbHelper.updateLocalSetting("all_favorite_event", "true");
		
	}

}
