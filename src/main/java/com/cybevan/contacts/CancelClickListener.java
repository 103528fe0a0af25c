/*
 * Click listener that only dismisses the dialog it was given; the Tab reference is stored but not
 * used here.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog
 */
class CancelClickListener implements View.OnClickListener {
    final Tab tab;
    final Dialog dialog;

    CancelClickListener(Tab tab, Dialog dialog) {
        this.tab = tab;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
