/*
 * Button listener for a DatePickerDialog that only dismisses it and leaves any date field
 * untouched; the owning DatePickerClickListener is stored but never read here.
 */
package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final DatePickerClickListener owner;
    final DatePickerDialog dialog;

    DismissListener(DatePickerClickListener ownerListener, DatePickerDialog datePickerDialog) {
        this.owner = ownerListener;
        this.dialog = datePickerDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
