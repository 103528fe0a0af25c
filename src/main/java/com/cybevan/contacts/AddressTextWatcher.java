/*
 * Keeps the search button's enabled state in step with the address field. After each edit it reads
 * the field's current text through the activity and enables the button for any non-empty text.
 */
package com.cybevan.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Enables the search button only while the address field has text.
 */
class AddressTextWatcher implements TextWatcher {

	final SearchNearBy activity;
	final Button searchButton;

	AddressTextWatcher(SearchNearBy activityInstance, Button button) {
		this.activity = activityInstance;
		this.searchButton = button;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This reads the field through the activity rather than through s. Whitespace counts as
		// text: a single space has length 1 and still enables the button.
		searchButton.setEnabled(activity.addressField.getText().toString().length() > 0);
	}
}
