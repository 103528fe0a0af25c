/*
 * Cancel listener for a sync dialog; its callback is empty, so cancelling changes no state.
 */
package com.cybevan.contacts;

import android.content.DialogInterface;

class SyncCancelListener implements DialogInterface.OnCancelListener {
    final Tab tab;

    SyncCancelListener(Tab tab) {
        this.tab = tab;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
