/*
 * Counts down before auto-hiding. Each tick writes the whole seconds left into the label, and on
 * finish the timer clicks the close image, so that image's own click handling runs.
 */
package com.cybevan.contacts;

import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

class ProfileAutoHideTimer extends CountDownTimer
{

    final TextView label;
    final ImageView image;
    final Profile profile;

    ProfileAutoHideTimer(Profile profileActivity, long millisInFuture, long countDownInterval, TextView countdownLabel, ImageView closeImage)
    {
        super(millisInFuture, countDownInterval);
        profile = profileActivity;
        label = countdownLabel;
        image = closeImage;
    }

    public void onFinish()
    {
        image.performClick();
    }

    public void onTick(long millisUntilFinished)
    {
        // Integer division rounds down, so 4999 ms remaining shows as 4 sec.
        label.setText((new StringBuilder("Auto hide in: ")).append(millisUntilFinished / 1000L).append(" sec").toString());
    }
}
