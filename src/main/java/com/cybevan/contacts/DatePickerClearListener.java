/*
 * Clear button of the birth date picker opened from the text: it empties the profile's birth date
 * text and dismisses the dialog.
 */
package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

class DatePickerClearListener implements DialogInterface.OnClickListener {
	
	final BirthDateTextClickListener dateClickListener;
	final DatePickerDialog dialog;
	
	DatePickerClearListener(BirthDateTextClickListener dateClickListener,DatePickerDialog dialog){
		super();
		this.dateClickListener = dateClickListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// profile.calendar is left as it is, so the next opening skips parsing and starts on the
		// cleared date.
		dateClickListener.profile.birthdateView.setText("");
		this.dialog.dismiss();
	}
}
