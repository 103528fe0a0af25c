/*
 * Closes the group's progress dialog and shows a long toast from a string resource. It touches
 * views, so it must run on the UI thread.
 */
package com.cybevan.contacts;

import android.widget.Toast;

class FetchFailedRunnable implements Runnable
{

    final ProfileGroup group;

    FetchFailedRunnable(ProfileGroup profileGroup)
    {
        super();
        group = profileGroup;
    }

    public void run()
    {
        group.progressDialog.dismiss();
        Toast.makeText(group, R.string.imag_not_fetch_from_sdcard, Toast.LENGTH_LONG).show();
    }
}
