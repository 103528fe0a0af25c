/*
 * Handles a tap on the attending (yes) choice. It restyles the two buttons so that yes takes the
 * selected look, records the choice through setAttendance, and may add the event to the calendar.
 * NotAttendingTabClickListener uses the same text colours and shadows with the two buttons
 * swapped.
 */
package com.cybevan.contacts;

import android.graphics.Color;
import android.view.View;

import com.quabetra.AppConfig;

class AttendingTabClickListener implements View.OnClickListener {
    final Event_tab_detail activity;

    AttendingTabClickListener(final Event_tab_detail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.yesButton.setBackgroundResource(R.drawable.default_home_background_green_1);
        this.activity.noButton.setBackgroundResource(R.drawable.default_work_background_gray_1);
        this.activity.yesButton.setTextColor(Color.parseColor("#0B583E"));
        this.activity.yesButton.setShadowLayer(2.5f, 2.0f, 2.0f, Color.parseColor("#61BA9C"));
        this.activity.noButton.setShadowLayer(2.5f, 2.0f, 2.0f, Color.parseColor("#FFFFFF"));
        this.activity.noButton.setTextColor(Color.parseColor("#484848"));
        this.activity.setAttendance(R.id.yes);
        // The event is added only when it is not already in the calendar and the user's local
        // "all_attending_event" setting is exactly the string "true".
        if (!this.activity.database.isEventInCalendar(this.activity.eventId) && this.activity.database.getLocalSetting("all_attending_event", AppConfig.userId).equals("true")) {
            this.activity.addToCalendar();
        }
    }
}
