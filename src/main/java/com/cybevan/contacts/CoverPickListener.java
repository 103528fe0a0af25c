/*
 * Sets pickSource to 0 before opening the profile's context menu. The cover button opens the same
 * menu with 1.
 */
package com.cybevan.contacts;

import android.view.View;

class CoverPickListener implements View.OnClickListener
{

    final Profile profile;

    CoverPickListener(Profile profileActivity)
    {
        super();
        profile = profileActivity;
    }

    public void onClick(View v)
    {
        profile.pickSource = 0;
        profile.openContextMenu(v);
    }
}
