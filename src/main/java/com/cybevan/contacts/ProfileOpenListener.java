/*
 * Shows the profile screen inside the profile group host. It starts the activity through the
 * shared local activity manager under a fixed id with clear-top, then sets the activity's decor
 * view as the current content.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;
import android.view.Window;

class ProfileOpenListener implements View.OnClickListener
{

    final ProfileGroup group;

    ProfileOpenListener(ProfileGroup profileGroup)
    {
        super();
        group = profileGroup;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent(group, Profile.class);
        Window window = ProfileGroup.localActivityManager.startActivity("ReferenceName", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        View view = window.getDecorView();
        ProfileGroup.currentActivity.setContentView(view);
    }
}
