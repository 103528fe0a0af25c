/*
 * Closes the progress dialog, then turns uploadReply into a toast on the UI thread. "timeout" and
 * "exception" give the same connection-failure message. A reply containing the success XML gives a
 * confirmation, "fail" gives a generic error, and "Inactive User" gives a deactivation notice.
 */
package com.cybevan.contacts;

import android.widget.Toast;

/**
 * Turns uploadReply into a toast; a null response counts as a generic error.
 */
class UploadResultRunnable implements Runnable
{

    final ProfileGroup group;

    UploadResultRunnable(ProfileGroup profileGroup)
    {
        super();
        group = profileGroup;
    }

    public void run()
    {
        group.progressDialog.dismiss();
        if(group.uploadReply != null)
        {
            if(group.uploadReply.equals("timeout"))
            {
                Toast.makeText(group, "Connection failed. Please try again", Toast.LENGTH_LONG).show();
                return;
            }
            if(group.uploadReply.equals("exception"))
            {
                Toast.makeText(group, "Connection failed. Please try again", Toast.LENGTH_LONG).show();
                return;
            }
            // Success is detected by substring, so the XML may sit inside a longer body; every
            // other case needs an exact match.
            if(group.uploadReply.contains("<response><message><status>success</status></message></response>"))
            {
                Toast.makeText(group, "Profile picture has been updated successfully.", Toast.LENGTH_LONG).show();
                return;
            }
            if(group.uploadReply.equals("fail"))
            {
                Toast.makeText(group, "Some error has occurred.Please try again.", Toast.LENGTH_LONG).show();
                return;
            }
            // A reply that matches none of these checks closes the dialog and shows nothing.
            if(group.uploadReply.equals("Inactive User"))
            {
                Toast.makeText(group.getApplicationContext(), "Your account has been deactivated. Please contact your Community Admin.", Toast.LENGTH_LONG).show();
                return;
            }
        } else
        {
            Toast.makeText(group, "Some error has occurred.Please try again.", Toast.LENGTH_LONG).show();
        }
    }
}
