/*
 * Handles the profile cover button, whose label doubles as its mode. When it reads "Save" and
 * cover mode is 0, the page showing in the wall pager becomes the cover: its drawable is applied,
 * its index is stored and the pager is hidden. Any other label opens the context menu with
 * pickSource 1.
 */
package com.cybevan.contacts;

import android.view.View;

class CoverButtonListener implements View.OnClickListener
{

    final Profile profile;

    CoverButtonListener(Profile profileActivity)
    {
        super();
        profile = profileActivity;
    }

    public void onClick(View v)
    {
        if(Profile.updateWallButton.getText().toString().equals("Save"))
        {
            switch(Profile.coverMode)
            {
            // A "Save" click in any mode other than 0 has no effect.
            default:
                break;

            case 0:
                Profile.wallImage.setBackgroundResource(Profile.coverImages[Profile.wallPager.getCurrentItem()]);
                Profile.sessionStore.updateCoverImage(Profile.wallPager.getCurrentItem());
                // Swaps the pager back out for the static image.
                Profile.wallImage.setVisibility(View.VISIBLE);
                Profile.wallPager.setVisibility(View.INVISIBLE);
                Profile.updateWallButton.setText("Update Cover");
                break;
            }
        } else
        {
            profile.pickSource = 1;
            profile.openContextMenu(v);
        }
    }
}
