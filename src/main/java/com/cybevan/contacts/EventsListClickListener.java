/*
 * Switches the main activity's embedded screen from Events to Events_list. The list is restarted
 * with CLEAR_TOP under the same "ReferenceName" id, so the manager keeps one screen under that id.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;

class EventsListClickListener implements View.OnClickListener {

    final Events events;

    EventsListClickListener(Events events) {
        this.events = events;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(events, Events_list.class);
        View optionsView = Events_main_activity.localActivityManager
                .startActivity("ReferenceName", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
        Events_main_activity.instance.setContentView(optionsView);
    }
}
