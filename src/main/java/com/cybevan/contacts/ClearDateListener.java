package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

/**
 * Clear handler for the birth-date picker.
 * Clear button of the birthdate picker: empties the birthdate field, then dismisses.
 */
class ClearDateListener implements DialogInterface.OnClickListener{

	final BirthDatePickerListener birthDateListener;
	final DatePickerDialog dialog;
	
	final BirthdateClickListener parent;
	
	 ClearDateListener(BirthDatePickerListener listener, DatePickerDialog picker) {
		 this.birthDateListener = listener;
		 this.dialog = picker;
		 this.parent = null;
	 }
	
	ClearDateListener(BirthdateClickListener listener, DatePickerDialog picker) {
		parent = listener;
		dialog = picker;
		birthDateListener = null;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (birthDateListener == null) {
			parent.record.birthdateView.setText("");
			this.dialog.dismiss();
			return;
		}

		// Setting ignoreDateSet first stops the date-set callback from refilling the field.
		birthDateListener.signInActivity.ignoreDateSet = true;
		birthDateListener.signInActivity.birthdate.setText("");
		this.dialog.dismiss();
		
	}

}
