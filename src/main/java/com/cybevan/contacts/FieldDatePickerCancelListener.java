package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

/**
 * Cancel button for the field-opened picker. It only dismisses the dialog.
 */
class FieldDatePickerCancelListener implements DialogInterface.OnClickListener {
	
	final BirthDateFieldClickListener dateClickListener;
	final DatePickerDialog dialog;
	
	FieldDatePickerCancelListener(BirthDateFieldClickListener dateClickListener,DatePickerDialog dialog){
		super();
		this.dateClickListener = dateClickListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
