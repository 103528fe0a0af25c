/*
 * Dismiss handler for the coach-mark dialog. It records in preferences that the coach mark has
 * been shown and puts the cover area into edit mode: galleryMode 0, the button labelled "Save",
 * and the pager visible over the hidden image. It then stops the auto-hide timer and closes the
 * dialog.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;

class EventDetailCoachMarkDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final CountDownTimer timer;
    final Event_tab_detail activity;

    EventDetailCoachMarkDismissListener(final Event_tab_detail activity, CountDownTimer countDownTimer, Dialog dialog) {
        this.activity = activity;
        this.timer = countDownTimer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.prefsEditor = this.activity.prefs.edit();
        this.activity.prefsEditor.putBoolean("is_event_coach_mark_show", true);
        this.activity.prefsEditor.commit();
        Event_tab_detail.galleryMode = 0;
        Event_tab_detail.updateWallButton.setText("Save");
        Event_tab_detail.wallImage.setVisibility(View.INVISIBLE);
        this.activity.wallPager.setVisibility(View.VISIBLE);
        // Cancelling the timer keeps it from later calling onFinish, which would click the close
        // button after the dialog is already gone.
        this.timer.cancel();
        this.dialog.dismiss();
    }
}
