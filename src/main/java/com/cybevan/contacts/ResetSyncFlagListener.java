/*
 * On click, sets the static Tab.syncPending flag to false and then dismisses the dialog; the Tab
 * instance field is kept but not read.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses dialog and resets sync flag
 */
class ResetSyncFlagListener implements View.OnClickListener {
    final Tab tab;
    final Dialog dialog;

    ResetSyncFlagListener(Tab tab, Dialog dialog) {
        this.tab = tab;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Tab.syncPending = false;
        dialog.dismiss();
    }
}
