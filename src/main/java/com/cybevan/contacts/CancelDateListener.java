package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

/**
 * Negative button of the birthdate picker. It empties the field rather than leaving the old value.
 */
class CancelDateListener implements DialogInterface.OnClickListener {
    final DateFieldClickListener dateFieldListener;
    final DatePickerDialog dialog;

    CancelDateListener(DateFieldClickListener dateFieldListener, DatePickerDialog datePickerDialog) {
        this.dateFieldListener = dateFieldListener;
        this.dialog = datePickerDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The flag is set before the text is cleared, the same order as the Clear button uses.
        dateFieldListener.signIn.submitted = true;
        dateFieldListener.signIn.birthdate.setText("");
        dialog.dismiss();
    }
}
