/*
 * Handles the Clear button of a date picker by emptying the birthdate view of the screen held by
 * the owning DatePickerClickListener and closing the dialog, without setting any date.
 */
package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

class ClearDatePickerListener implements DialogInterface.OnClickListener {
	
	final DatePickerClickListener parent;
	final DatePickerDialog dialog;
	
	ClearDatePickerListener(DatePickerClickListener pickerListener, DatePickerDialog pickerDialog) {
		parent = pickerListener;
		dialog = pickerDialog;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		TextView birthdateView = parent.recordActivity.birthdateView;
		birthdateView.setText("");
		dialog.dismiss();				
	}

}
