/*
 * Handles a tap on the not-attending (no) choice. It applies the same text colours, shadows and
 * backgrounds as AttendingTabClickListener with the two buttons swapped, records the choice
 * through setAttendance, and may remove the calendar entry.
 */
package com.cybevan.contacts;

import android.graphics.Color;
import android.view.View;

import com.quabetra.AppConfig;

class NotAttendingTabClickListener implements View.OnClickListener {
    final Event_tab_detail activity;

    NotAttendingTabClickListener(final Event_tab_detail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.yesButton.setTextColor(Color.parseColor("#484848"));
        this.activity.noButton.setTextColor(Color.parseColor("#0B583E"));
        this.activity.yesButton.setShadowLayer(2.5f, 2.0f, 2.0f, Color.parseColor("#FFFFFF"));
        this.activity.noButton.setShadowLayer(2.5f, 2.0f, 2.0f, Color.parseColor("#61BA9C"));
        this.activity.noButton.setBackgroundResource(R.drawable.default_work_back_ground_green_1);
        this.activity.yesButton.setBackgroundResource(R.drawable.default_home_background_gray_1);
        this.activity.setAttendance(R.id.no);
        // The entry is removed only when getFavoriteStatus returns 0 and the user's
        // "all_attending_event" setting is the string "true", so a favorite event keeps its
        // calendar entry.
        if (this.activity.database.getFavoriteStatus(this.activity.eventId) == 0 && this.activity.database.getLocalSetting("all_attending_event", AppConfig.userId).equals("true")) {
            this.activity.removeFromCalendar();
        }
    }
}
