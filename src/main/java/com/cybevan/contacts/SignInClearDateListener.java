/*
 * Clear button of the birthdate picker: it sets Sign_in's ignoreDateSet flag, empties the
 * birthdate field and dismisses the picker. It reaches Sign_in through the DateFieldClickListener
 * that built the picker.
 */
package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

class SignInClearDateListener implements DialogInterface.OnClickListener {
    final DateFieldClickListener dateFieldListener;
    final DatePickerDialog dialog;

    SignInClearDateListener(DateFieldClickListener dateFieldListener, DatePickerDialog datePickerDialog) {
        this.dateFieldListener = dateFieldListener;
        this.dialog = datePickerDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dateFieldListener.signIn.ignoreDateSet = true;
        dateFieldListener.signIn.birthdate.setText("");
        dialog.dismiss();
    }
}
