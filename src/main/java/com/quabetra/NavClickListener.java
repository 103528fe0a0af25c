/*
 * Handles the two header arrows of CalendarView, treating the tag "<" as back and any other tag as
 * forward. Each press moves the shared currentMonth by one month and rebuilds with the matching
 * slide direction, unless the filter forbids the move. "upcoming" refuses months before the
 * current one and "past" refuses months after it; in both cases a toast is shown and currentMonth
 * is reset to a Calendar for now. The checks match CalendarView.goToNextMonth and
 * goToPreviousMonth, except that the toasts appear only here and a forward move under "past"
 * slides with movingForward true.
 */
package com.quabetra;

import android.view.View;
import android.widget.Toast;

import com.cybevan.contacts.Events_main_activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class NavClickListener implements View.OnClickListener {
	final CalendarView calendar;

	NavClickListener(CalendarView parent) {
		calendar = parent;

	}

	public void onClick(View v) {

		if (v.getTag().equals("<")) {

			Calendar cal = Calendar.getInstance();
			// c is a Calendar for the current moment, used as the value of currentMonth when a
			// move is refused.
			Calendar c = Calendar.getInstance();
			calendar.currentMonth.add(Calendar.MONTH, -1);

			if (Events_main_activity.currentFilter.equals("upcoming")) {
				int thisMonth = cal.get(Calendar.MONTH);
				int thisYear = cal.get(Calendar.YEAR);

				int shownMonth = calendar.currentMonth.get(Calendar.MONTH);
				int shownYear = calendar.currentMonth.get(Calendar.YEAR);

				SimpleDateFormat date_formatter = new SimpleDateFormat(
						"dd-MM-yyyy");
				try {
					// thisMonth and shownMonth are zero-based but parsed as MM. Both shift alike, so
					// the comparison still orders months correctly.
					Date today = date_formatter
							.parse("1" + "-" + thisMonth + "-" + thisYear);
					Date displayed = date_formatter.parse("1" + "-" + shownMonth + "-"
							+ shownYear);

					// For example, if it is now March 2024 and the arrow moves from March to
					// February, the move is refused and the toast appears.
					if (displayed.getTime() >= today.getTime()) {
						Events_main_activity.calendar = calendar.currentMonth;
						calendar.movingForward = false;
						calendar.selectedDay = 0;
						calendar.buildMonthView(true);
					} else {
						Toast.makeText(calendar.context,
								"You can not view past events.",
								Toast.LENGTH_LONG).show();
						// There is no rebuild on refusal, so the grid keeps the last built month
						// while currentMonth holds the current date and time.
						calendar.currentMonth = c;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				Events_main_activity.calendar = calendar.currentMonth;
				calendar.movingForward = false;
				calendar.selectedDay = 0;
				calendar.buildMonthView(true);
			}
		} else {

			Calendar cal = Calendar.getInstance();
			Calendar c = Calendar.getInstance();
			calendar.currentMonth.add(Calendar.MONTH, 1);

			// Forward moves are checked only under "past". Other filters always advance and
			// rebuild.
			if (Events_main_activity.currentFilter.equals("past")) {
				int thisMonth = cal.get(Calendar.MONTH);
				int thisYear = cal.get(Calendar.YEAR);
				int shownMonth = calendar.currentMonth.get(Calendar.MONTH);
				int shownYear = calendar.currentMonth.get(Calendar.YEAR);

				SimpleDateFormat date_formatter = new SimpleDateFormat(
						"dd-MM-yyyy");
				try {
					Date today = date_formatter
							.parse("1" + "-" + thisMonth + "-" + thisYear);
					Date displayed = date_formatter.parse("1" + "-" + shownMonth + "-"
							+ shownYear);
					// For example, if it is now March 2024 and the arrow moves to April, displayed
					// is later and the move is refused.
					if (displayed.getTime() <= today.getTime()) {
						Events_main_activity.calendar = calendar.currentMonth;
						calendar.movingForward = true;
						calendar.selectedDay = 0;
						calendar.buildMonthView(true);
					} else {
						Toast.makeText(calendar.context,
								"You can not view future events.",
								Toast.LENGTH_LONG).show();
						calendar.currentMonth = c;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				Events_main_activity.calendar = calendar.currentMonth;
				calendar.movingForward = true;
				calendar.selectedDay = 0;
				calendar.buildMonthView(true);
			}

		}
	}
}
