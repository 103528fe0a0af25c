/*
 * On a click, builds an ACTION_SEND intent that carries AppConfig.companyAuthNo as plain text. It
 * launches the intent from the settings screen so the user picks which app sends it.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.quabetra.AppConfig;

/**
 * Offers the authentication number to the apps that can send text.
 */
class ShareAuthListener implements OnClickListener {

	final Setting settings;

	ShareAuthListener(Setting settingsInstance) {
		this.settings = settingsInstance;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, AppConfig.companyAuthNo);
		// createChooser shows the app picker every time, titled with this text, rather than
		// opening a default handler.
		settings.startActivity(Intent.createChooser(intent, "Share authentication number"));
	}

}
