/*
 * Opens the detail screen for a tapped event in the by-date list. It passes the event id from
 * eventList at the tapped position, the start-date text shown in that row, and an open_activity
 * value of 2. The started activity's window then replaces this screen's content.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cybevan.data.Event;

class EventOnDateItemClickListener implements AdapterView.OnItemClickListener {
    final Event_on_date activity;

    EventOnDateItemClickListener(Event_on_date eventOnDate) {
        this.activity = eventOnDate;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TextView textViewId = (TextView) view.findViewById(R.id.event_start_date);
        Intent it = new Intent(this.activity.getParent(), Event_tab_detail.class);
        // The position indexes eventList directly, so the list must keep the same order as the
        // rows shown.
        it.putExtra("id", ((Event) this.activity.eventList.get(position)).getId());
        it.putExtra("start_date", textViewId.getText().toString());
        it.putExtra("open_activity", 2);
        Events_main_activity.reloadFlag = true;
        // Every tap uses the same id "ReferenceName", so each detail screen opened from here
        // occupies the same slot in the local activity manager.
        this.activity.setContentView(Events_main_activity.localActivityManager.startActivity("ReferenceName", it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
    }
}
