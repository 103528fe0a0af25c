/*
 * Handles the exit button: it clears Tab.initialized, finishes the activity behind the given
 * context and then dismisses the dialog. The context must be an Activity for the cast to succeed.
 */
package com.cybevan.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cybevan.contacts.Tab;

final class ExitClickListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;

    ExitClickListener(final Context context, final Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Any exception from setting the flag is ignored, so the activity still finishes.
        try {
            Tab.initialized = false;
        } catch (Exception ex) {
        }
        ((Activity) this.context).finish();
        this.dialog.dismiss();
    }
}
