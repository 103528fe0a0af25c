package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

/**
 * Clear button for the icon-opened picker. It empties the birth date text through the owning
 * listener's profile.
 */
class IconDatePickerClearListener implements DialogInterface.OnClickListener {
	
	final BirthDateIconClickListener dateClickListener;
	final DatePickerDialog dialog;
	
	IconDatePickerClearListener(BirthDateIconClickListener dateClickListener,DatePickerDialog dialog){
		super();
		this.dateClickListener = dateClickListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the text is emptied. profile.calendar keeps its value, so the next picker opens at
		// the last date.
		dateClickListener.profile.birthdateView.setText("");
		this.dialog.dismiss();
	}
}
