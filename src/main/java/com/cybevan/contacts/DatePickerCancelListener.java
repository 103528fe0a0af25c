/*
 * Cancel button of the picker opened from the birth date text. It dismisses the dialog captured at
 * construction without touching the profile's text or calendar.
 */
package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

class DatePickerCancelListener implements DialogInterface.OnClickListener {
	
	final BirthDateTextClickListener dateClickListener;
	final DatePickerDialog dialog;
	
	DatePickerCancelListener(BirthDateTextClickListener dateClickListener,DatePickerDialog dialog){
		super();
		this.dateClickListener = dateClickListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
