/*
 * A click listener that only closes the dialog it was given, so any view can use it to dismiss
 * that dialog.
 */
package com.cybevan.data;

import android.app.Dialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {
    final Dialog dialog;

    DismissListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
