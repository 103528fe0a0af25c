/*
 * Back tap on the events list. It restarts the Events screen with CLEAR_TOP under the shared
 * "ReferenceName" id in the main activity's local activity manager and makes its decor view the
 * main activity's content.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;

class EventsBackClickListener implements View.OnClickListener {

    final Events_list eventsList;

    EventsBackClickListener(Events_list eventsList) {
        this.eventsList = eventsList;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(eventsList, Events.class);
        View optionsView = Events_main_activity.localActivityManager
                .startActivity("ReferenceName", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
        Events_main_activity.instance.setContentView(optionsView);
    }
}
