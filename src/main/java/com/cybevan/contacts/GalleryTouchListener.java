/*
 * Passes each touch on the gallery view to the activity's gesture detector. It returns false, so
 * the view's own touch handling still receives the event.
 */
package com.cybevan.contacts;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {
    final Event_tab_gallery activity;

    GalleryTouchListener(final Event_tab_gallery activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.gestureDetector.onTouchEvent(motionEvent);
        return false;
    }
}
