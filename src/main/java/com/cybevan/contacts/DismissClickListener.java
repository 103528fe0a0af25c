/*
 * Dismisses the given dialog on click and does nothing else; the Tab it holds is kept only as a
 * field.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.view.View;

/**
 * Simple dialog dismiss click listener
 */
class DismissClickListener implements View.OnClickListener {
    final Tab tab;
    final Dialog dialog;

    DismissClickListener(Tab tab, Dialog dialog) {
        this.tab = tab;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
