package com.cybevan.contacts;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cybevan.data.LocalDatabase;

/**
 * Opens the profile editor inside the tab's local activity host, but only when a network
 * connection exists.
 */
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
        // The check uses the parent activity because this activity is hosted inside a group.
        if(LocalDatabase.isNetworkAvailable((Context) profile.getParent()))
        {
            Intent i = new Intent(profile, EditProfile.class);
            // 0x4000000 is FLAG_ACTIVITY_CLEAR_TOP; reusing the id "ReferenceName" replaces
            // whatever the host was showing.
            android.view.Window window = ProfileGroup.localActivityManager.startActivity("ReferenceName", i.addFlags(0x4000000));
            android.view.View view = window.getDecorView();
            ProfileGroup.currentActivity.setContentView(view);
            return;
        } else
        {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(profile.getApplicationContext(), "Internet connection is not available.", 1).show();
            return;
        }
    }
}
