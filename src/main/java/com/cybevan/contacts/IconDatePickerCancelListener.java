/*
 * Holds the icon click listener and its dialog. The click dismisses the dialog captured at
 * construction and leaves the birth date text and profile.calendar unchanged.
 */
package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

/**
 * Cancel button for the icon-opened picker. It only dismisses the dialog.
 */
class IconDatePickerCancelListener implements DialogInterface.OnClickListener {
	
	final BirthDateIconClickListener dateClickListener;
	final DatePickerDialog dialog;
	
	IconDatePickerCancelListener(BirthDateIconClickListener dateClickListener,DatePickerDialog dialog){
		super();
		this.dateClickListener = dateClickListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
