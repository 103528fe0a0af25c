/*
 * Countdown that shows the remaining whole seconds in a label. When time runs out, it simulates a
 * tap on the close button so that the button's normal click handling runs.
 */
package com.cybevan.contacts;

import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

class EventDetailAutoHideTimer extends CountDownTimer {
    final ImageView closeButton;
    final TextView label;
    final Event_tab_detail activity;

    EventDetailAutoHideTimer(final Event_tab_detail activity, long millisInFuture, long countDownInterval, TextView textView, ImageView imageView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.label = textView;
        this.closeButton = imageView;
    }

    @Override
    public void onFinish() {
        this.closeButton.performClick();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2999 ms left shows as "Auto hide in: 2 sec".
        this.label.setText("Auto hide in: " + (millisUntilFinished / 1000) + " sec");
    }
}
