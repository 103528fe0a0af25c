/*
 * Opens an event's detail tabs when a list row is tapped. The event id comes from the static
 * events list at the tapped position, the start date from the row's own text view, and
 * open_activity is set to 1.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cybevan.data.Event;

class EventsListItemClickListener implements AdapterView.OnItemClickListener {

    final Events_list eventsList;

    EventsListItemClickListener(Events_list eventsList) {
        this.eventsList = eventsList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The date is read from the row as displayed, so the detail screen receives the formatted
        // text.
        TextView startDate = (TextView) view.findViewById(R.id.event_start_date);

        Intent intent = new Intent(eventsList.getParent(), Event_tab_detail.class);
        // position indexes Events_list.events directly, so the adapter must show that list in the
        // same order.
        intent.putExtra("id", ((Event) Events_list.events.get(position)).getId());
        intent.putExtra("start_date", startDate.getText().toString());
        intent.putExtra("open_activity", 1);

        View optionsView = Events_main_activity.localActivityManager
                .startActivity("ReferenceName", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
        // Unlike the back listeners, this sets the decor view on the list activity itself rather
        // than on the main activity.
        eventsList.setContentView(optionsView);
    }
}
