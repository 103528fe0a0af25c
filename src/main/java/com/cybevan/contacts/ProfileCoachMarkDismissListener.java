/*
 * Closes the profile coach mark. It records in preferences that the mark was shown, switches the
 * cover area to pager selection, cancels the auto-hide timer and dismisses the dialog.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;

class ProfileCoachMarkDismissListener implements View.OnClickListener
{

    final CountDownTimer timer;
    final Dialog dialog;
    final Profile profile;

    ProfileCoachMarkDismissListener(Profile profileActivity, CountDownTimer autoHideTimer, Dialog coachMarkDialog)
    {
        super();
        profile = profileActivity;
        timer = autoHideTimer;
        dialog = coachMarkDialog;
    }

    public void onClick(View v)
    {
        profile.prefsEditor = profile.coachMarkPrefs.edit();
        profile.prefsEditor.putBoolean("is_profile_coach_mark_show", true);
        profile.prefsEditor.commit();
        // Mode 0 together with the "Save" label is the state in which the cover button saves the
        // pager's current page.
        Profile.coverMode = 0;
        Profile.updateWallButton.setText("Save");
        Profile.wallImage.setVisibility(View.INVISIBLE);
        Profile.wallPager.setVisibility(View.VISIBLE);
        timer.cancel();
        dialog.dismiss();
    }
}
