package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Clear button of a date picker: empties the birthdate field and closes the dialog.
 */
class ClearDatePickerListener implements DialogInterface.OnClickListener {
	
	final DatePickerClickListener parent;
	final DatePickerDialog dialog;
	
	ClearDatePickerListener(DatePickerClickListener v, DatePickerDialog d) {
		parent = v;
		dialog = d;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		TextView birthdateView = parent.recordActivity.birthdateView;
		birthdateView.setText("");
		dialog.dismiss();				
	}

}
