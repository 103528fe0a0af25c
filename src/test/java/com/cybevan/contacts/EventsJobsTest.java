/*
 * Drives the events screens end to end under Robolectric: each test starts a backend, logs a
 * member in, opens the Treks tab, then works the calendar grid, the list, a day's events and an
 * event's detail through clicks, taps and list item clicks. After each action, step or waitFor
 * hands the front activity to AppHost.run and keeps the activity it returns, so every lookup
 * through screen() sees the child activity the tab now shows. Results are read from the views,
 * from the app's SQLite store through stored, from the backend's store by reflection, and from
 * Device, a fake content provider registered as the device calendar or the media source.
 */
package com.cybevan.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quabetra.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The events jobs: E1 calendar, E2 list, E3 events of a day, E4 event detail. */
@RunWith(RobolectricTestRunner.class)
public class EventsJobsTest {

	/** The device's providers: the calendar (one visible calendar, keeping the events inserted) and the picked image's file. */
	public static class Device extends ContentProvider {
		/**
		 * Calendar entries inserted into the events table, keyed by the id insert returns; tests
		 * look entries up by that id and check that they are removed.
		 */
		final Map<Long, ContentValues> events = new TreeMap<Long, ContentValues>();
		/**
		 * When set, query answers with this path instead of the calendar row, which is how the
		 * provider serves a picked image.
		 */
		String pickedFile;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The cursor takes the caller's projection as its columns and gets exactly one row,
			// whatever the uri or selection: either the picked file's path, or a calendar with id
			// 1 and an account name.
			MatrixCursor rows = new MatrixCursor(projection);
			rows.addRow(pickedFile != null ? new Object[] { pickedFile } : new Object[] { 1, "anita.rao@riverside.example" });
			return rows;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Ids start at 100 and grow with the map size, so the first event inserted gets 100,
			// which the tests read back; inserts into any other table still get an id but are not
			// kept.
			long id = 100 + events.size();
			if (uri.getLastPathSegment().equals("events")) {
				events.put(id, values);
			}
			return ContentUris.withAppendedId(uri, id);
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			// Removes by the id at the end of the uri and reports one deleted row only if an entry
			// with that id was kept.
			return events.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/**
	 * Two-digit day and month, then a four-digit year, separated by dashes, as the list rows and
	 * the detail show dates.
	 */
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
	/**
	 * Read once when the class loads; every seeded date below is an offset from it, so the
	 * expectations follow the real clock.
	 */
	static final LocalDate TODAY = LocalDate.now();
	// The seed's events by their day offsets: 201 and 202 past, 203 (Anita's favourite) and 204 coming.
	static final LocalDate MONSOON = TODAY.minusDays(40), WORKSHOP = TODAY.minusDays(10), HIKE = TODAY.plusDays(7), MEET = TODAY.plusDays(21);

	static final String MONSOON_ROW = row("Monsoon Trek to Rajmachi", "Rajmachi Fort, Lonavala", MONSOON, MONSOON.plusDays(1)),
			WORKSHOP_ROW = row("Map Reading Workshop", "Club House, Pune", WORKSHOP, WORKSHOP), HIKE_ROW = row("Sinhagad Sunrise Hike", "Sinhagad Fort, Pune", HIKE, HIKE),
			MEET_ROW = row("Annual Members Meet", "Club House, Pune", MEET, MEET.plusDays(1));

	/**
	 * Activity now in front of the app; step and waitFor replace it after every run.
	 */
	Activity front;

	@Before
	public void logInAndOpenTheEventsTab() throws Exception {
		AppHost.startBackend(0);
		// As in a fresh process: the events screens keep their state in statics.
		Events_main_activity.currentFilter = "upcoming";
		Events_main_activity.selectedCategory = 0;
		Events_main_activity.calendar = null;
		Events_main_activity.reloadFlag = false;
		Events_list.currentTab = 0;
		// Logs in with the seeded credentials; the returned activity becomes front and is cast to
		// Tab below.
		front = AppHost.logIn("anita.rao@riverside.example", "trek2024");
		TabWidget tabs = ((Tab) front).getTabWidget();
		// Clicks each tab whose title reads Treks; the loop does not stop at the first match.
		for (int i = 0; i < tabs.getTabCount(); i++) {
			if (((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.title)).getText().equals("Treks")) {
				tabs.getChildTabViewAt(i).performClick();
			}
		}
		// Lets the tab click take effect before any test reads the events screen.
		step();
	}

	void step() throws Exception {
		// The stop condition never holds, so the 300 bound is what ends the run; front takes the
		// activity the host returns.
		front = AppHost.run(front, 300, a -> false);
	}

	void waitFor(BooleanSupplier done) throws Exception {
		// Runs with a 20000 bound until the condition holds, then asserts it, so a timeout fails
		// the test instead of letting it go on with stale state.
		front = AppHost.run(front, 20000, a -> done.getAsBoolean());
		assertTrue(done.getAsBoolean());
	}

	void click(View view) throws Exception {
		view.performClick();
		step();
	}

	static Activity screen() {
		// The events tab hosts its screens as child activities, and every find looks in the
		// current one.
		return Events_main_activity.localActivityManager.getCurrentActivity();
	}

	static View find(int id) {
		return screen().findViewById(id);
	}

	static View grid() {
		// The month grid is the first child of the month container; it holds the arrows, the title
		// and the day cells.
		return ((ViewGroup) find(R.id.monthcontainer)).getChildAt(0);
	}

	static String month() {
		// Month name and year as the grid shows them, to be compared with shown.
		return text(grid(), R.id.txtDay) + " " + text(grid(), R.id.txtYear);
	}

	static String shown(YearMonth month) {
		// Full English month name, a space and the year; the twelfth month of a year Y gives
		// December Y.
		return month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + month.getYear();
	}

	/** Day of month to the count on its badge, for the grid shown (or below view). */
	static Map<Integer, String> marks(View view, Map<Integer, String> marks) {
		// A view tagged with an Integer is a day cell, and its parent's second child is the count
		// badge; the badge is recorded only when it has text, so days without events are left out.
		if (view.getTag() instanceof Integer && ((TextView) ((ViewGroup) view.getParent()).getChildAt(1)).length() > 0) {
			marks.put((Integer) view.getTag(), ((TextView) ((ViewGroup) view.getParent()).getChildAt(1)).getText().toString());
		}
		// Walks every child depth first, so day cells nested at any depth are found.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			marks(((ViewGroup) view).getChildAt(i), marks);
		}
		return marks;
	}

	static Map<Integer, String> marks() {
		// A TreeMap keeps the days in order, so a failing assertEquals prints them sorted in the
		// same way as expected.
		return marks(grid(), new TreeMap<Integer, String>());
	}

	/** The days of the month with one event each. */
	static Map<Integer, String> expected(YearMonth month, LocalDate... days) {
		Map<Integer, String> marks = new TreeMap<Integer, String>();
		for (LocalDate day : days) {
			// Days in other months are dropped: with today on the 28th of a 30-day month, HIKE at
			// today plus 7 falls on the 5th of the next month and is expected only there.
			if (YearMonth.from(day).equals(month)) {
				marks.put(day.getDayOfMonth(), "1");
			}
		}
		return marks;
	}

	/** A finger's tap, as the grid reads it through its touch listener. */
	void tap(View view) throws Exception {
		// Down and up at the same point 50 ms apart, a short touch that does not move, which the
		// grid's touch listener is expected to read as one click.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
		step();
	}

	static String row(String name, String place, LocalDate start, LocalDate end) {
		// Uses the same layout that rows builds from a list row, so a list of these can be
		// compared with rows directly.
		return name + " | " + place + " | " + start.format(DAY) + " - " + end.format(DAY);
	}

	static List<String> rows(int listId) {
		ListView list = (ListView) find(listId);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built afresh from the adapter with no recycled view, so rows past the
			// visible area are read too; list order is kept, so a comparison also checks the
			// order.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.event) + " | " + text(row, R.id.event_place) + " | " + text(row, R.id.event_start_date) + " - " + text(row, R.id.event_end_date));
		}
		return rows;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	void openRow(int listId, int position) throws Exception {
		ListView list = (ListView) find(listId);
		// Clicks the item through the list itself, with the position also used as the id, so the
		// screen's item listener runs as it would on a real tap.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		step();
	}

	/** The event in the local store: is_Favorite, attended, attend_count, gallery_count, review_count, server_status, cover_image. */
	String stored(int eventId) {
		// Opens, read-only, the database file the app writes; try-with-resources closes both the
		// cursor and the database.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(front.getDatabasePath("CommunityEngage.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor row = db.rawQuery("select is_Favorite,attended,attend_count,gallery_count,review_count,server_status,cover_image from Event_master where event_id=?",
						new String[] { String.valueOf(eventId) })) {
			StringBuilder values = new StringBuilder();
			// If no row matches, moveToFirst fails and the result is empty; otherwise each column
			// is appended with a space, and nulls show as null. For 201 at the start this gives 0
			// 1 0 0 0 0 0.
			for (int i = 0; row.moveToFirst() && i < row.getColumnCount(); i++) {
				values.append(row.getString(i)).append(' ');
			}
			return values.toString().trim();
		}
	}

	/** Anita's attendance flags of the event in the backend's store. */
	@SuppressWarnings("unchecked")
	static Map<String, String> backendFlags(String eventId) {
		// The backend keeps its store in a private field, reached by reflection; attendance is
		// called with the event id and "11", and the returned map's fields are read by key.
		Object store = ReflectionHelpers.getField(AppHost.backend, "store");
		return (Map<String, String>) ReflectionHelpers.callInstanceMethod(store, "attendance", ReflectionHelpers.ClassParameter.from(String.class, eventId),
				ReflectionHelpers.ClassParameter.from(String.class, "11"));
	}

	/**
	 * Checks the upcoming calendar: the current month marks only HIKE and MEET when they fall in
	 * it, the right arrow moves one month ahead, and going left from the current month is refused
	 * with a toast that leaves the month unchanged.
	 */
	@Test
	public void calendarMarksTheDaysWithEventsAndTheArrowsTurnTheMonth() throws Exception {
		YearMonth now = YearMonth.now();
		assertTrue(screen() instanceof Events);
		assertEquals(shown(now), month());
		assertEquals(expected(now, HIKE, MEET), marks());
		click(grid().findViewById(R.id.imgRight));
		assertEquals(shown(now.plusMonths(1)), month());
		assertEquals(expected(now.plusMonths(1), HIKE, MEET), marks());
		// The first left arrow returns to the current month; the second would show a past month
		// and is the one that raises the toast.
		click(grid().findViewById(R.id.imgLeft));
		click(grid().findViewById(R.id.imgLeft));
		assertEquals(shown(now), month());
		assertEquals("You can not view past events.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pastAndFavouriteFiltersMarkTheirOwnDaysAndKeepTheirSideOfToday() throws Exception {
		YearMonth now = YearMonth.now();
		// Starts a month ahead to show that switching to the past filter brings the grid back to
		// the current month.
		click(grid().findViewById(R.id.imgRight));
		click(find(R.id.past_event));
		assertEquals(shown(now), month());
		assertEquals(expected(now, WORKSHOP, MONSOON), marks());
		click(grid().findViewById(R.id.imgRight));
		assertEquals("You can not view future events.", ShadowToast.getTextOfLatestToast());
		assertEquals(shown(now), month());
		// Walks back one month per arrow until MONSOON's month, 40 days back, which takes one or
		// two steps; each month must mark exactly the past events that fall in it.
		for (YearMonth month = now; !month.equals(YearMonth.from(MONSOON));) {
			month = month.minusMonths(1);
			click(grid().findViewById(R.id.imgLeft));
			assertEquals(shown(month), month());
			assertEquals(expected(month, WORKSHOP, MONSOON), marks());
		}
		// The favourite filter also returns to the current month and marks only HIKE.
		click(find(R.id.favorite_event_button));
		assertEquals(shown(now), month());
		assertEquals(expected(now, HIKE), marks());
	}

	@Test
	public void tappingADayWithEventsListsThemAndEachOpensItsDetail() throws Exception {
		// HIKE is 7 days ahead and may fall in the next month, so the grid is moved there first.
		if (!YearMonth.from(HIKE).equals(YearMonth.now())) {
			click(grid().findViewById(R.id.imgRight));
		}
		// Taps a nearby day with no seeded event, the day before HIKE or the 2nd when HIKE is the
		// 1st; the screen must stay on the calendar.
		tap(grid().findViewWithTag(HIKE.getDayOfMonth() == 1 ? 2 : HIKE.getDayOfMonth() - 1));
		assertTrue(screen() instanceof Events);
		tap(grid().findViewWithTag(HIKE.getDayOfMonth()));
		assertEquals(Arrays.asList(HIKE_ROW), rows(R.id.event_on_particular_date));
		openRow(R.id.event_on_particular_date, 0);
		assertEquals("Sinhagad Sunrise Hike", text(find(R.id.event_name), R.id.event_name));
		// Back walks the stack one screen at a time: detail to day list, day list to calendar, and
		// calendar to the app's close prompt.
		click(Tab.backButton);
		assertEquals(1, rows(R.id.event_on_particular_date).size());
		click(Tab.backButton);
		assertTrue(screen() instanceof Events);
		click(Tab.backButton);
		assertTrue(AppHost.visibleTexts(front).contains("Close Application"));
	}

	@Test
	public void eventsListShowsEachFilterAndCategoryAndOpensTheDetail() throws Exception {
		click(find(R.id.list_view));
		// Upcoming lists the soonest event first; past lists the most recent first, so WORKSHOP
		// comes before MONSOON.
		assertEquals(Arrays.asList(HIKE_ROW, MEET_ROW), rows(R.id.event_only_listview));
		click(find(R.id.past_event_list));
		assertEquals(Arrays.asList(WORKSHOP_ROW, MONSOON_ROW), rows(R.id.event_only_listview));
		Spinner categories = (Spinner) find(R.id.event_list_category);
		assertEquals("Trek", categories.getAdapter().getItem(2));
		// Index 2 of the category spinner is Trek, and of the past events only the Rajmachi trek
		// is in it.
		categories.setSelection(2);
		step();
		assertEquals(Arrays.asList(MONSOON_ROW), rows(R.id.event_only_listview));
		// The favourite filter shows HIKE alone here; it is opened to its detail and left with
		// back to the list.
		click(find(R.id.favorite_event_button_list));
		assertEquals(Arrays.asList(HIKE_ROW), rows(R.id.event_only_listview));
		openRow(R.id.event_only_listview, 0);
		assertEquals("Sinhagad Sunrise Hike", text(find(R.id.event_name), R.id.event_name));
		click(Tab.backButton);
		assertTrue(screen() instanceof Events_list);
	}

	@Test
	public void detailShowsThePastEventWithTheCountsFromTheBackendAndItsCovers() throws Exception {
		// Before the detail opens, 201 is stored with attended 1 and zero counts.
		assertEquals("0 1 0 0 0 0 0", stored(201));
		click(find(R.id.list_view));
		click(find(R.id.past_event_list));
		// Position 1 of the past list is MONSOON, since WORKSHOP comes first.
		openRow(R.id.event_only_listview, 1);
		Event_tab_detail detail = (Event_tab_detail) screen();
		// The counts come from the backend; the wait ends once review shows 2, and by then gallery
		// and the stored attend, gallery and review counts read 2 as well.
		waitFor(() -> detail.reviewButton.getText().toString().equals("2\nReview"));
		assertEquals("2\nGallery", detail.galleryButton.getText().toString());
		assertEquals("0 1 2 2 2 0 0", stored(201));
		List<String> texts = AppHost.visibleTexts(front);
		for (String shown : new String[] { "Monsoon Trek to Rajmachi", "Rajmachi Fort, Lonavala", MONSOON.format(DAY) + " 06:30 AM",
				MONSOON.plusDays(1).format(DAY) + " 05:00 PM", "Overnight trek through the monsoon forest.", "Attended:", "Yes" }) {
			assertTrue(shown, texts.contains(shown));
		}
		// A past event offers no yes button.
		assertEquals(View.GONE, detail.yesButton.getVisibility());
		// A cover of the app's own: the menu, the coach mark the first time, the pager, Save.
		click(detail.updateWallButton);
		// Item 0 of the cover menu picks from the app's own images.
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
		step();
		assertTrue(AppHost.visibleTexts(front).contains("Swipe left or right to change the Event cover image."));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.close));
		assertEquals(View.VISIBLE, detail.wallPager.getVisibility());
		assertEquals(7, detail.wallPager.getAdapter().getCount());
		// Choosing page 3 and pressing the same button again saves it, so cover_image becomes 3.
		detail.wallPager.setCurrentItem(3);
		click(detail.updateWallButton);
		assertEquals("0 1 2 2 2 0 3", stored(201));
		// A cover from the phone's gallery is kept as the event's own file.
		Device media = Robolectric.setupContentProvider(Device.class, "media");
		media.pickedFile = new File(AppConfig.storageRoot, "picked.jpg").getPath();
		try (FileOutputStream out = new FileOutputStream(media.pickedFile)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		click(detail.updateWallButton);
		// Set before the menu item is clicked, so the picker's result is this content uri.
		AppHost.pickedResult = new Intent().setData(Uri.parse("content://media/external/images/media/5"));
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
		// The gallery cover is saved in the background; the wait ends when cover_image reads 7,
		// and the image must then be copied under the event's own file name.
		waitFor(() -> stored(201).endsWith(" 7"));
		assertTrue(new File(AppConfig.storageRoot + "/.CommunityEngagement/EventImages/event_cover201.jpg").exists());
		click(Tab.backButton);
		assertTrue(screen() instanceof Events_list);
	}

	@Test
	public void attendingAndFavouriteReachTheBackendTheStoreAndTheDeviceCalendar() throws Exception {
		// Registered as the calendar provider, Device answers the calendar query and keeps
		// inserted events, so the first entry gets id 100.
		Device calendar = Robolectric.setupContentProvider(Device.class, "com.android.calendar");
		click(find(R.id.list_view));
		// Position 1 of the upcoming list is MEET, event 204.
		openRow(R.id.event_only_listview, 1);
		Event_tab_detail detail = (Event_tab_detail) screen();
		assertEquals("Annual Members Meet", text(detail.nameView, R.id.event_name));
		detail.yesButton.performClick();
		// Yes must reach both stores: is_attending 1 in the backend, and locally attended 1 with
		// attend_count 1.
		waitFor(() -> backendFlags("204").get("is_attending").equals("1") && stored(204).equals("0 1 1 0 0 0 0"));
		ContentValues entry = calendar.events.get(100L);
		assertEquals("Annual Members Meet", entry.getAsString("title"));
		assertEquals("Club House, Pune", entry.getAsString("eventLocation"));
		assertTrue(detail.database.isEventInCalendar(204));
		detail.noButton.performClick();
		// No sets both stores back to zero and deletes the calendar entry.
		waitFor(() -> backendFlags("204").get("is_attending").equals("0") && stored(204).equals("0 0 0 0 0 0 0"));
		assertFalse(calendar.events.containsKey(100L));
		Tab.favoriteStar.performClick();
		assertEquals("Event is added to favorites", ShadowToast.getTextOfLatestToast());
		waitFor(() -> backendFlags("204").get("is_favourite").equals("1") && stored(204).startsWith("1 "));
		assertTrue(detail.database.isEventInCalendar(204));
		// Not attending keeps the calendar entry of a favourite; dropping the favourite then removes it.
		detail.requestReply = null;
		detail.noButton.performClick();
		waitFor(() -> detail.requestReply != null);
		assertTrue(detail.database.isEventInCalendar(204));
		Tab.favoriteStar.performClick();
		assertEquals("Event is removed from favorites", ShadowToast.getTextOfLatestToast());
		waitFor(() -> backendFlags("204").get("is_favourite").equals("0") && stored(204).startsWith("0 "));
		assertFalse(detail.database.isEventInCalendar(204));
	}

	@Test
	public void detailRefusesFutureReviewsKeepsOfflineChoicesAndTellsADeactivatedMember() throws Exception {
		click(find(R.id.list_view));
		openRow(R.id.event_only_listview, 1);
		Event_tab_detail detail = (Event_tab_detail) screen();
		click(detail.reviewButton);
		// MEET is still to come, so review is refused here while the network is still up.
		assertEquals("You can not post review for future events.", ShadowToast.getTextOfLatestToast());
		// Offline, the choices are kept for the next sync and nothing reaches the backend.
		ConnectivityManager connectivity = (ConnectivityManager) front.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With the active network removed, the app sees no connection; the original network info
		// is kept so it can be restored.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		click(detail.reviewButton);
		assertEquals("Internet connection is not available.", ShadowToast.getTextOfLatestToast());
		detail.yesButton.performClick();
		click(Tab.favoriteStar);
		// Offline, yes and favourite are stored locally with server_status 1, while the backend
		// row keeps both flags at 0.
		assertEquals("1 1 0 0 0 1 0", stored(204));
		assertEquals("{event_id=204, user_id=11, is_attending=0, is_favourite=0}", backendFlags("204").toString());
		// A member deactivated since logging in is told so when a detail opens.
		shadowOf(connectivity).setActiveNetworkInfo(online);
		@SuppressWarnings("unchecked")
		Map<String, String> anita = (Map<String, String>) ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(AppHost.backend, "store"), "memberByEmail",
				ReflectionHelpers.ClassParameter.from(String.class, "anita.rao@riverside.example"));
		// Marks the member inactive in the backend after login; opening a detail again must report
		// it.
		anita.put("status", "inactive");
		click(Tab.backButton);
		openRow(R.id.event_only_listview, 0);
		waitFor(() -> "Your account has been deactivated. Please contact your Community Admin.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void calendarLeavesOutTheSameMonthOfOtherYears() throws Exception {
		// Writes two favourite events straight into the app's database on today's day and month,
		// one year back and one ahead, with ids 299 and 301 (300 plus the year difference); each
		// date is LocalDate's yyyy-MM-dd form followed by a time.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(front.getDatabasePath("CommunityEngage.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
			for (LocalDate day : new LocalDate[] { TODAY.minusYears(1), TODAY.plusYears(1) }) {
				db.execSQL("insert into Event_master(event_id,event_name,company_id,event_date_start,event_date_end,is_Favorite) values(?,'Yearly Meet',?,?,?,1)",
						new Object[] { 300 + day.getYear() - TODAY.getYear(), AppConfig.userId, day + " 10:00:00", day + " 12:00:00" });
			}
		}
		YearMonth now = YearMonth.now();
		// The extra rows share today's day and month, so any mark for them would land on today's
		// cell and break each equality below.
		click(find(R.id.upcoming_event));
		assertEquals(expected(now, HIKE, MEET), marks());
		click(find(R.id.past_event));
		assertEquals(expected(now, WORKSHOP, MONSOON), marks());
		click(find(R.id.favorite_event_button));
		assertEquals(expected(now, HIKE), marks());
	}

	@Test
	public void aTapOnADayClicksItOnce() throws Exception {
		int[] clicks = { 0 };
		View day = grid().findViewWithTag(1);
		// Replaces the day cell's click listener with a counter, so the test sees how many clicks
		// one tap produces.
		day.setOnClickListener(v -> clicks[0]++);
		tap(day);
		assertEquals(1, clicks[0]);
	}

	@Test
	public void theCalendarEntryOfAnAttendedEventEndsWhenTheEventEnds() throws Exception {
		Device calendar = Robolectric.setupContentProvider(Device.class, "com.android.calendar");
		click(find(R.id.list_view));
		openRow(R.id.event_only_listview, 1);
		((Event_tab_detail) screen()).yesButton.performClick();
		waitFor(() -> calendar.events.containsKey(100L));
		// dtend must be the day after MEET at 11:00 in the default time zone, in epoch
		// milliseconds, matching the end day of the seeded row.
		assertEquals(MEET.plusDays(1).atTime(11, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(),
				(long) calendar.events.get(100L).getAsLong("dtend"));
	}
}
