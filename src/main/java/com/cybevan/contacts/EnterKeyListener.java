/*
 * Makes the Enter key trigger the search button, but only on key-down and only when the address
 * field has text.
 */
package com.cybevan.contacts;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.Button;

class EnterKeyListener implements OnKeyListener {

	final SearchNearBy activity;
	final Button searchButton;

	EnterKeyListener(SearchNearBy activityInstance, Button button) {
		this.activity = activityInstance;
		this.searchButton = button;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		boolean state = false;
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

			// Returning true consumes the event only when the click was performed. Otherwise
			// Enter, and its key-up, pass on to default handling.
			if (activity.addressField.getText().toString().length() > 0) {
				searchButton.performClick();
				state = true;
			}
		}

		return state;
	}
}
