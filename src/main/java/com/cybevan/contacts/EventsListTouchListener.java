/*
 * Guards the Events_list category control. While the first entry of categoryList is the "No
 * Category found" placeholder, the touch is consumed and a short toast shown; otherwise it passes
 * through. get(0) requires a non-empty list.
 */
package com.cybevan.contacts;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class EventsListTouchListener implements View.OnTouchListener {

    final Events_list eventsList;

    EventsListTouchListener(Events_list eventsList) {
        this.eventsList = eventsList;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (Events_list.categoryList.get(0).equals("No Category found")) {
            Toast.makeText(eventsList.getApplicationContext(), "No category found", Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }
}
