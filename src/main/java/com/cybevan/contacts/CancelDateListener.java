package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

/**
 * Negative button of the birthdate picker. It empties the field rather than leaving the old value.
 * Cancel button of the birthdate picker: dismisses the dialog and leaves the field unchanged.
 */
class CancelDateListener implements DialogInterface.OnClickListener {
    final DateFieldClickListener dateFieldListener;
    final DatePickerDialog dialog;
	
	final BirthdateClickListener parent;

    CancelDateListener(DateFieldClickListener dateFieldListener, DatePickerDialog datePickerDialog) {
        this.dateFieldListener = dateFieldListener;
        this.dialog = datePickerDialog;
        this.parent = null;
    }
	
	CancelDateListener(BirthdateClickListener birthdateListener, DatePickerDialog pickerDialog) {
		parent = birthdateListener;
		dialog = pickerDialog;
		dateFieldListener = null;
	}

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dateFieldListener == null) {
            dialog.dismiss();
            return;
        }
        // The flag is set before the text is cleared, the same order as the Clear button uses.
        dateFieldListener.signIn.ignoreDateSet = true;
        dateFieldListener.signIn.birthdate.setText("");
        dialog.dismiss();
    }
}
