/*
 * Runs on the UI thread when the upload's connection times out: it closes the progress dialog,
 * ignoring any error while doing so, and shows a connection-failed message.
 */
package com.cybevan.contacts;

import android.widget.Toast;

class ConnectionFailureTask implements Runnable {
   
    final Add_event_image activity;
    
    ConnectionFailureTask(final Add_event_image activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            this.activity.uploadProgressDialog.dismiss();
        } catch (Exception ex) {
            // Ignore
        }
        
        Toast.makeText(this.activity.getApplicationContext(), "Connection failed. Please try again.", Toast.LENGTH_LONG).show();
    }
}
