/*
 * Blocks touches on the category control while the first entry of the static category list is the
 * placeholder "No Category found", showing a short toast and consuming the touch; otherwise the
 * touch passes through.
 */
package com.cybevan.contacts;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class CategoryTouchListener implements View.OnTouchListener {

    final Events events;

    CategoryTouchListener(Events events) {
        this.events = events;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // get(0) requires the list to be non-empty.
        if (Events.categories.get(0).equals("No Category found")) {
            Toast.makeText(events.getApplicationContext(), "No category found", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
