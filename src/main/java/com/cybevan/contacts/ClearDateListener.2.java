package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

/**
 * Clear button of the birthdate picker: empties the birthdate field, then dismisses.
 */
class ClearDateListener implements DialogInterface.OnClickListener {
	
	final BirthdateClickListener parent;
	final DatePickerDialog dialog;
	
	ClearDateListener(BirthdateClickListener bcl, DatePickerDialog d) {
		parent = bcl;
		dialog = d;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		parent.record.birthdateView.setText("");
		dialog.dismiss();
	}

}
