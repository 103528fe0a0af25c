/*
 * Starts a contacts sync from a dialog button. It checks for a connected network, builds the sync
 * XML from Tab.dataHelper, then runs tab.syncTask on a new thread behind a non-cancelable progress
 * dialog.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.quabetra.ContactsXmlBuilder;

/**
 * Handles sync button click
 */
class SyncClickListener implements View.OnClickListener {
    final Tab tab;
    final Dialog dialog;

    SyncClickListener(Tab tab, Dialog dialog) {
        this.tab = tab;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ConnectivityManager connectivityManager = (ConnectivityManager) tab.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            dialog.dismiss();
            // syncRunning blocks a second sync; when it is set, the dialog still closes and a
            // toast asks the user to wait.
            if (!tab.syncRunning) {
                tab.isVisible = true;
                tab.progressDialog = new ProgressDialog(tab, 0);
                tab.progressDialog.setTitle(null);
                tab.progressDialog.setMessage("Synchronizing,Please wait....");
                tab.progressDialog.setCancelable(false);
                ContactsXmlBuilder contactsXmlBuilder = new ContactsXmlBuilder(Tab.dataHelper);
                // Both lists are emptied before being passed to buildContactsXml, so no earlier
                // run's entries remain in them.
                tab.pendingNames.clear();
                tab.pendingIds.clear();
                // The XML is built on the UI thread before the worker starts, so syncTask reads a
                // ready syncRequestXml.
                tab.syncRequestXml = contactsXmlBuilder.buildContactsXml(tab.pendingNames, tab.pendingIds);
                new Thread(tab.syncTask).start();
                tab.progressDialog.show();
                return;
            }
            Toast.makeText(tab, "Data is being sync.Please wait.", Toast.LENGTH_LONG).show();
            return;
        }
        // With no active or connected network, the dialog closes and only a toast is shown; no
        // sync starts.
        dialog.dismiss();
        Toast.makeText(tab, "Internet connection is not available.", Toast.LENGTH_LONG).show();
    }
}
