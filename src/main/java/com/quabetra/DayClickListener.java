/*
 * Handles a tap on an in-month CalendarView day cell. It restores the previously selected cell,
 * takes the tapped day from the view's tag as clickedDay and selectedDay, and rebuilds the grid
 * without animation. If that day has events, it builds an Event_master query for the date under
 * the current filter and starts Event_on_date through Events_main_activity.localActivityManager.
 * That activity's decor view then replaces the content of Events_main_activity.instance.
 */
package com.quabetra;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cybevan.contacts.Event_on_date;
import com.cybevan.contacts.Events_main_activity;
import com.cybevan.contacts.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class DayClickListener implements View.OnClickListener {
	final CalendarView calendar;

	DayClickListener(CalendarView parent) {
		calendar = parent;
	}

	public void onClick(View v) {

		if (calendar.selectedDayView != null) {
			try {
				// clickedDay still holds the previous tap here, so the old cell is restyled by its
				// own event flag. Before any tap it is 0, whose slot is always false.
				if (calendar.hasEvent[calendar.clickedDay])

					calendar.selectedDayView
							.setBackgroundResource(R.drawable.default_dayinmonth);
				else
					calendar.selectedDayView
							.setBackgroundResource(R.drawable.default_rectgrad);
			} catch (Exception ex) {
				calendar.selectedDayView
						.setBackgroundResource(R.drawable.default_rectgrad);
			}
			calendar.selectedDayView.setPadding(8, 8, 8, 8);

		}
		// The tag is the Integer day of month that buildMonthView set on each in-month cell.
		String tappedDay = (v.getTag()).toString();
		calendar.clickedDay = Integer.parseInt(tappedDay);
		calendar.selectedDay = calendar.clickedDay;
		calendar.selectedDayView = (TextView) v;
		calendar.selectedDayView
				.setBackgroundResource(R.drawable.default_selectedday);
		// The rebuild discards v and every other cell, and the selection is drawn again from
		// selectedDay. It also leaves currentMonth on the month's last day.
		calendar.buildMonthView(false);
		if (calendar.hasEvent[calendar.clickedDay]) {

			SimpleDateFormat dayFormat = new SimpleDateFormat(
					"yyyy-MM-dd");

			String formatdate = null;
			try {
				Date date = dayFormat
						.parse(calendar.eventDates[calendar.clickedDay]);

				Events_main_activity.calendar = calendar.currentMonth;

				// Normalises the stored value to yyyy-MM-dd and adds %, so LIKE matches any time
				// on that day. For example, "2024-03-07 10:00:00" becomes "2024-03-07%".
				formatdate = dayFormat.format(date) + "%";

			} catch (ParseException e) {

				// If parsing fails, the first ten characters are used as the date instead.
				formatdate = calendar.eventDates[calendar.clickedDay]
						.substring(0, 10) + "%";
				e.printStackTrace();
			}
			Date today = new Date();

			Events_main_activity.calendar = calendar.currentMonth;

			String todayDate = dayFormat.format(today);

			Intent i = new Intent(calendar.context, Event_on_date.class);
			String query = "";

			// The three filters share the date pattern and company_id. "upcoming" bounds
			// event_date_end from below by today, "past" bounds it from above, and any other
			// filter adds is_Favorite=1.
			if (Events_main_activity.currentFilter.equals("upcoming")) {

				query = "select event_id,event_name,place,event_date_start,event_image,event_date_end from Event_master where event_date_start like '"
						+ formatdate
						+ "' AND event_date_end >='"
						+ todayDate
						+ "' AND company_id=" + AppConfig.userId;
			} else if (Events_main_activity.currentFilter.equals("past")) {
				query = "select event_id,event_name,place,event_date_start,event_image,event_date_end from Event_master where event_date_start like '"
						+ formatdate
						+ "' AND event_date_end <='"
						+ todayDate
						+ "' AND company_id=" + AppConfig.userId;
			} else {

				query = "select event_id,event_name,place,event_date_start,event_image,event_date_end from Event_master where event_date_start like '"
						+ formatdate
						+ "'  AND company_id="
						+ AppConfig.userId
						+ "  AND is_Favorite=1 ";

			}

			Events_main_activity.calendar = calendar.currentMonth;

			i.putExtra("query", query);
			// The filter travels with the intent, so the started activity knows which of the three
			// queries it received.
			i.putExtra("event_status", Events_main_activity.currentFilter);

			View view = Events_main_activity.localActivityManager
					.startActivity("ReferenceName",
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			Events_main_activity.instance.setContentView(view);

		}
		// This runs whether or not an activity was started, moving currentMonth from the month's
		// last day to the tapped day.
		calendar.currentMonth.set(Calendar.DATE, calendar.clickedDay);
	}
}
