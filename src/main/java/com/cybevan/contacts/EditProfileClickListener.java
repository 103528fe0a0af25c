/*
 * Opens the edit-profile screen inside the profile tab's host, but only when a network connection
 * is reported; otherwise it shows a long toast. The new activity is started through the shared
 * local activity manager, and its decor view becomes the content of the current group activity.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cybevan.data.LocalDatabase;

class EditProfileClickListener implements View.OnClickListener
{

    final Profile profile;

    EditProfileClickListener(Profile profileActivity)
    {
        super();
        profile = profileActivity;
    }

    public void onClick(View v)
    {
        if(LocalDatabase.isNetworkAvailable(profile.getParent()))
        {
            Intent i = new Intent(profile, EditProfile.class);
            // FLAG_ACTIVITY_CLEAR_TOP with the reused id "ReferenceName" replaces
            // whatever the host was showing.
            android.view.Window window = ProfileGroup.localActivityManager.startActivity("ReferenceName", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            android.view.View view = window.getDecorView();
            // Without this step the started activity's window would exist but would not be shown.
            ProfileGroup.currentActivity.setContentView(view);
            return;
        } else
        {
            Toast.makeText(profile.getApplicationContext(), "Internet connection is not available.", Toast.LENGTH_LONG).show();
            return;
        }
    }
}
