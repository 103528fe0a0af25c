package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

/**
 * Clear handler for the birth-date picker.
 */
class ClearDateListener implements DialogInterface.OnClickListener{

	final BirthDatePickerListener birthDateListener;
	final DatePickerDialog dialog;
	
	 ClearDateListener(BirthDatePickerListener listener, DatePickerDialog picker) {
		 this.birthDateListener = listener;
		 this.dialog = picker;
		 
	 }

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Setting submitted first stops the date-set callback from refilling the field.
		birthDateListener.signInActivity.submitted = true;
		birthDateListener.signInActivity.birthdate.setText("");
		this.dialog.dismiss();
		
	}

}
