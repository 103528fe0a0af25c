/*
 * Creates calendar events, deletes them and adds reminders to them through the Android calendar
 * content provider. On Ice Cream Sandwich and later it uses the CalendarContract API; on older
 * releases it uses raw provider URIs and column names, trying two provider authorities in turn.
 * The seven-argument constructor stores the event's title, description, location and start and end
 * times; createEvent inserts them and keeps the new row id in eventId. addReminder reads eventId,
 * so it must follow a successful createEvent on the same instance. deleteEvent takes its id as an
 * argument instead.
 */
package com.quabetra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.format.Time;
import android.util.Log;

import java.util.Calendar;

@SuppressLint("NewApi")
public class CalendarHelper {

	String title;
	String description;
	String location;
	long startMillis, endMillis;
	ContentResolver resolver;
	/**
	 * Shared scratch values, replaced with a new instance before each insert.
	 */
	ContentValues values;
	/**
	 * Ids of the visible calendars found by the last createEvent on the newer API path, in cursor
	 * order.
	 */
	int[] calendarIds;
	/**
	 * Row id of the last event that createEvent inserted; it is 0 until an insert succeeds.
	 */
	long eventId;
	Activity activity;
	Context context;

	public CalendarHelper(Activity activity, Context c) {
		super();
		this.context = c;
		this.resolver = c.getContentResolver();
		this.activity = activity;
	}

	/**
	 * startDate and endDate must be non-null. Only their epoch milliseconds are kept, so changing
	 * those Calendar objects later does not change the event.
	 */
	public CalendarHelper(Activity activity, Context c, String title,
			String description, String location, Calendar startDate,
			Calendar endDate) {
		super();
		this.context = c;
		this.title = title;
		this.description = description;
		this.location = location;
		this.startMillis = startDate.getTimeInMillis();
		this.endMillis = endDate.getTimeInMillis();
		this.resolver = c.getContentResolver();
		this.activity = activity;

	}

	private Cursor queryCalendar(String[] projection, String selection,
			String calendar) {
		Cursor cur = null;
		Uri calendars;

		// try to get real calendar provider at [content://calendar]
		calendars = Uri.parse("content://calendar/" + calendar);
		try {
			cur = activity.managedQuery(calendars, projection, selection,
					null, null);

		} catch (IllegalArgumentException e) {
			Log.w("debug tag", "Failed to get provider at [" + calendars.toString() + "]");
		}

		if (cur == null) {
			// try to get real calendar provider at [content://com.android.calendar]
			calendars = Uri.parse("content://com.android.calendar/" + calendar);
			try {
				cur = activity.managedQuery(calendars, projection, selection,
						null, null);

			} catch (IllegalArgumentException e) {
				Log.w("debug tag", "Failed to get provider at [" + calendars.toString() + "]");
			}
		}

		return cur;
	}

	/**
	 * Inserts a 15-minute reminder row with method 1 into the reminders table under the detected
	 * authority. Any exception gives false.
	 */
	private boolean addReminderLegacy(long eventID) {
		try {
			Uri uri = Uri.parse(getCalendarUri() + "reminders");

			values = new ContentValues();
			values.put("minutes", 15);
			values.put("event_id", eventId);
			values.put("method", 1);
			resolver.insert(uri, values);

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private int deleteEventLegacy(long eventID) {
		Uri uri = ContentUris.withAppendedId(Uri.parse(getCalendarUri()
				+ "events"), eventID);
		int rows = context.getContentResolver().delete(uri, null, null);
		Log.i("debug tag", "Deleted " + rows + " calendar entry.");
		return rows;
	}

	/**
	 * Collects the ids of calendars flagged selected=1 into an array sized to the cursor's row
	 * count. Returns null when there is no cursor or no row. A row whose name is null keeps 0 in
	 * its slot.
	 */
	private int[] getSelectedCalendarIds() {
		Cursor cur;
		int[] calIds = null;
		cur = queryCalendar(new String[] { "_id", "name" }, "selected=1",
				"calendars");
		// Use the cursor to step through the returned records
		if (cur != null && cur.moveToFirst()) {
			Log.i("Debug tab", "Listing Selected Calendars Only");
			String calName;
			String calId;

			int nameCol = cur.getColumnIndex("name");
			int idCol = cur.getColumnIndex("_id");

			int i = 0;
			calIds = new int[cur.getCount()];

			do {
				calName = cur.getString(nameCol);
				calId = cur.getString(idCol);
				Log.i("debug tag", "Found Calendar '" + calName + "' (ID="
						+ calId + ")");
				if (calName != null) {
					calIds[i] = Integer.parseInt(calId);
				}
				i++;
			} while (cur.moveToNext());

		} else {
			Log.i("debug tag", "No Calendars");
		}
		return calIds;
	}

	/**
	 * Inserts the stored event into a selected calendar and returns its id, parsed from the last
	 * path segment of the URI that insert returns. It returns 0 without inserting when there is no
	 * selected calendar.
	 */
	private long insertEventLegacy() {
		long eventID = 0;

		int[] calIds = getSelectedCalendarIds();

		ContentValues values;
		ContentResolver cr;
		Uri uri;

		if(calIds != null && calIds.length > 0) {
			values = new ContentValues();
			// Add event to 1st calendar in the list.
			values.put("calendar_id", calIds[0]);
			if(calIds.length>1){
				// Add event to 2nd calendar in the list.
				values.put("calendar_id", calIds[1]);
			}			
			values.put("title", title);
			values.put("description", description);
			values.put("eventLocation", location);
			values.put("dtstart", startMillis);
			values.put("dtend", endMillis);
			// The event is tagged with the device's current time zone.
			values.put("eventTimezone", Time.getCurrentTimezone());
			// Get a valid URI for the insert operation
			String calUri = getCalendarUri();
			uri = Uri.parse(calUri + "events");
			cr = context.getContentResolver();

			eventId = Long.parseLong(cr.insert(uri, values).getLastPathSegment());
			return eventId;
		}
		return eventID;
	}

	/**
	 * Probes each authority's calendars table and returns the first one that answers, with a
	 * trailing slash so that callers can append a table name. Returns null if neither answers.
	 */
	private String getCalendarUri() {
		// Some devices multiple IDs for provider package, so we need to test
		// which one works
		Uri cal = Uri.parse("content://calendar/calendars");
		Cursor managedCursor = null;
		try {
			managedCursor = activity.managedQuery(cal, null, null, null, null);
		} catch (Exception ex) {
			// eat it
		}

		if (managedCursor != null)
			return "content://calendar/";
		else {
			cal = Uri.parse("content://com.android.calendar/calendars");
			try {
				managedCursor = activity.managedQuery(cal, null, null, null,
						null);
			} catch (Exception ex) {
				// eat it
			}
			if (managedCursor != null)
				return "content://com.android.calendar/";
		}
		return null;
	}	
	// --> START public methods
		// -- create new events
		public long createEvent() {
			// The newer path reads the visible calendars directly through the resolver rather than
			// through managedQuery.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				String projection[] = { CalendarContract.Calendars._ID,
						CalendarContract.Calendars.ACCOUNT_NAME };

				Uri calendars;
				calendars = Uri.parse("content://com.android.calendar/calendars");

				Cursor managedCursor = resolver.query(calendars,
						projection, CalendarContract.Calendars.VISIBLE + " = 1",
						null, null);
				calendarIds = null;
				// Reads column 0 (the id) and column 1 (the account name) row by row into parallel
				// arrays of cursor-count length.
				if (managedCursor.moveToFirst()) {
					String calNames[] = new String[managedCursor.getCount()];
					calendarIds = new int[managedCursor.getCount()];
					for (int i = 0; i < calNames.length; i++) {
						calendarIds[i] = managedCursor.getInt(0);
						calNames[i] = managedCursor.getString(1);
						managedCursor.moveToNext();
					}
				}
				// As in the legacy path, no visible calendar gives no event and 0.
				if (calendarIds == null)
					return 0;

				// creating a new event in the calendar
				values = new ContentValues();
				values.put(CalendarContract.Events.DTSTART, startMillis);
				values.put(CalendarContract.Events.DTEND, endMillis);
				values.put(CalendarContract.Events.TITLE, title);
				values.put(CalendarContract.Events.DESCRIPTION, description);
				values.put(CalendarContract.Events.CALENDAR_ID, calendarIds[0]);
				if(calendarIds.length>1){
					values.put(CalendarContract.Events.CALENDAR_ID, calendarIds[1]);
					
				}
				values.put(CalendarContract.Events.EVENT_LOCATION, location);
				values.put(CalendarContract.Events.EVENT_TIMEZONE, Time.getCurrentTimezone());

				// The returned URI ends with the new row id; for example, .../events/57 gives
				// eventId 57.
				Uri uri = resolver.insert(
						CalendarContract.Events.CONTENT_URI, values);

				// get the event ID that is the last element in the Uri
				eventId = Long.parseLong(uri.getLastPathSegment());
				return eventId;

			} else {
				return insertEventLegacy();
			}

		}

		// -- delete existing event
		/**
		 * delete event based on event ID
		 * @param eventId - event ID
		 * @return true if the event is deleted or false if not
		 */
		public boolean deleteEvent(long eventId) {
			// The eventId parameter shadows the field, so deleting neither reads nor clears the id
			// that addReminder uses.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				Uri uri = ContentUris.withAppendedId(
						CalendarContract.Events.CONTENT_URI, eventId);
				int rows = resolver.delete(uri, null, null);
				Log.i("row", "Rows deleted: " + rows);
				if (rows <= 0)
					return false;
				return true;
			} else {
				int rows = deleteEventLegacy(eventId);
				if (rows <= 0)
					return false;
				return true;
			}
		}

		// -- add new reminder  
	  /**
		 * add reminder based on event ID and set it to 15 minutes before
		 * @return true if the reminder is added or false if not
		 */
		public boolean addReminder() {

			// Both branches attach the reminder to the eventId field, which createEvent sets.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				try {

					values = new ContentValues();
					// The alert method asks the calendar to notify the user at 15 minutes before
					// the event's start.
					values.put(CalendarContract.Reminders.MINUTES, 15);
					values.put(CalendarContract.Reminders.EVENT_ID, eventId);
					values.put(CalendarContract.Reminders.METHOD,
							CalendarContract.Reminders.METHOD_ALERT);
					resolver.insert(CalendarContract.Reminders.CONTENT_URI,
							values);

				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				return true;

			} else {
				return addReminderLegacy(eventId);
			}
		}
}
