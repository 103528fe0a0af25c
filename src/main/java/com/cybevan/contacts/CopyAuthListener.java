/*
 * Copies AppConfig.companyAuthNo to the system clipboard when clicked and shows a long toast
 * confirming the copy.
 */
package com.cybevan.contacts;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.quabetra.AppConfig;

class CopyAuthListener implements OnClickListener {

	final Setting settings;

	CopyAuthListener(Setting settingsInstance) {
		this.settings = settingsInstance;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {


		// Before Honeycomb only the older android.text.ClipboardManager exists, and it takes plain
		// text through setText. Later releases use android.content.ClipboardManager with a
		// plain-text ClipData labelled "auth_no". @SuppressLint("NewApi") covers that second
		// branch, which the version check reaches only on newer releases.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) settings
					.getSystemService(settings.CLIPBOARD_SERVICE);
			clipboard.setText(AppConfig.companyAuthNo);
			Toast.makeText(
					settings,
					"Authentication number is copied to clipboard.",
					Toast.LENGTH_LONG).show();
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) settings
					.getSystemService(settings.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("auth_no", AppConfig.companyAuthNo);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(
					settings,
					"Authentication number is copied to clipboard.",
					Toast.LENGTH_LONG).show();
		}

		
	}

}
