package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

/**
 * Clear button for the field-opened picker. It empties the birth date text through the owning
 * listener's profile.
 */
class FieldDatePickerClearListener implements DialogInterface.OnClickListener {
	
	final BirthDateFieldClickListener dateClickListener;
	final DatePickerDialog dialog;
	
	FieldDatePickerClearListener(BirthDateFieldClickListener dateClickListener,DatePickerDialog dialog){
		super();
		this.dateClickListener = dateClickListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dateClickListener.profile.birthdateView.setText("");
		this.dialog.dismiss();
	}
}
