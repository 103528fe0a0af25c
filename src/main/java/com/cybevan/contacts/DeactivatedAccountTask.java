/*
 * Runs on the UI thread when the server reply marks the user inactive, closing the progress dialog
 * and telling the user the account is deactivated.
 */
package com.cybevan.contacts;

import android.widget.Toast;

class DeactivatedAccountTask implements Runnable {
   
    final Add_event_image activity;
    
    DeactivatedAccountTask(final Add_event_image activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.uploadProgressDialog.dismiss();
        Toast.makeText(this.activity.getApplicationContext(),
                "Your account has been deactivated. Please contact your Community Admin.", Toast.LENGTH_LONG).show();
    }
}
