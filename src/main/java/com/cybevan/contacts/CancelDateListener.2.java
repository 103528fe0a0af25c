package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

/**
 * Cancel button of the birthdate picker: dismisses the dialog and leaves the field unchanged.
 */
class CancelDateListener implements DialogInterface.OnClickListener {
	
	final BirthdateClickListener parent;
	final DatePickerDialog dialog;
	
	CancelDateListener(BirthdateClickListener bcl, DatePickerDialog d) {
		parent = bcl;
		dialog = d;
	}

	public void onClick(DialogInterface dialog_, int which) {
		dialog.dismiss();						
	}

}
