/*
 * Closes out a server gallery fetch. It marks the server phase done and the gallery as not shown,
 * and closes the progress dialog. It shows a toast for a "timeout" or "Inactive User" reply, then
 * hides the server layout and starts loadLocalTask on a new thread.
 */
package com.cybevan.contacts;

import android.view.View;
import android.widget.Toast;

class FetchFinishHandler implements Runnable {
    final Event_gridview activity;

    FetchFinishHandler(final Event_gridview activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.serverLoaded = true;
        // Resetting galleryShown lets GridViewUpdater show the no-image layout if there are no
        // pending images either.
        this.activity.galleryShown = false;
        this.activity.progressDialog.dismiss();
        // A null reply, or any other value such as "Invalid", finishes quietly without a toast.
        if (this.activity.galleryReply != null && this.activity.galleryReply.equals("timeout")) {
            Toast.makeText(this.activity.getApplicationContext(), "Connection failed. Please try again.", Toast.LENGTH_LONG).show();
        } else if (this.activity.galleryReply != null && this.activity.galleryReply.equals("Inactive User")) {
            Toast.makeText(this.activity.getApplicationContext(), "Your account has been deactivated. Please contact your Community Admin.", Toast.LENGTH_LONG).show();
        }
        this.activity.serverLayout.setVisibility(View.GONE);
        new Thread(this.activity.loadLocalTask).start();
    }
}
