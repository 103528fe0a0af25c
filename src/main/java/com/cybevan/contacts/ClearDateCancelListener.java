package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

/**
 * Cancel handler that also clears the birth date.
 */
class ClearDateCancelListener implements DialogInterface.OnClickListener{

	final BirthDatePickerListener birthDateListener;
	final DatePickerDialog dialog;
	
	 ClearDateCancelListener(BirthDatePickerListener listener, DatePickerDialog picker) {
		 this.birthDateListener = listener;
		 this.dialog = picker;
		 
	 }

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// ignoreDateSet must be set first so the date-set callback does not write the date back.
		birthDateListener.signInActivity.ignoreDateSet = true;
		birthDateListener.signInActivity.birthdate.setText("");
		this.dialog.dismiss();
		
	}

}
