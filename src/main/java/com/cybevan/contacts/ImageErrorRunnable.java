/*
 * Ends a failed image step by dismissing the main activity's progress dialog and showing a long
 * fetch-failed toast. Because it touches views, it must run on the UI thread.
 */
package com.cybevan.contacts;

import android.widget.Toast;

class ImageErrorRunnable implements Runnable {

    final Events_main_activity mainActivity;

    ImageErrorRunnable(Events_main_activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        mainActivity.progressDialog.dismiss();
        Toast.makeText(mainActivity, R.string.imag_not_fetch_from_sdcard, Toast.LENGTH_LONG).show();
    }
}
