/*
 * Shows an events screen inside a parent activity, where three buttons pick an upcoming, past or
 * favorite filter, a spinner picks an event category, and a month view lists the events. The
 * chosen filter, category index and month are kept in static fields of Events_main_activity, so
 * they outlive this activity. applyTabState turns the filter into a SQL query kept in the static
 * query field. reloadEvents rebuilds the month view and the category list from that state. The
 * static helpers use views and contexts saved by onCreate, so onCreate must run before either of
 * them.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.cybevan.data.LocalDatabase;
import com.extendedcalendarview.ExtendedCalendarView;
import com.quabetra.AppConfig;
import com.quabetra.CalendarView;
import com.quabetra.TabStateHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Events extends Activity implements View.OnClickListener,
AdapterView.OnItemSelectedListener {
	/**
	 * Static so that reloadEvents can read categories; onCreate opens it and onResume replaces it
	 * with a newly opened handle.
	 */
	static LocalDatabase database = null;
	private static LinearLayout monthContainer;
	private static Spinner categorySpinner;
	private static ArrayAdapter categoryAdapter;
	static ArrayList categories;

	private static Button upcomingButton;
	private static Button pastButton;
	private static Button favoriteButton;
	private static ImageView calendarViewButton;
	private static ImageView listViewButton;
	private static CalendarView eventListView;
	/**
	 * These are saved by onCreate for the static methods: resources colours the buttons,
	 * parentContext backs the spinner adapter, and context and activity go to each new
	 * CalendarView.
	 */
	private static Resources resources;
	private static Context parentContext;
	private static Context context;
	private static Activity activity;
	/**
	 * This pattern orders the same way as time when compared as text, so the string comparisons in
	 * the SQL sort by time as long as stored dates use the same pattern.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
	"yyyy-MM-dd HH:mm:ss");
	/**
	 * Rebuilt by applyTabState on each reload; it selects start and end dates for the current
	 * filter and AppConfig.userId.
	 */
	public static String query = null;
	/**
	 * SQL fragment for the chosen category, empty for "All Treks"; single quotes in the name are
	 * doubled before it is stored.
	 */
	public static String categoryFilter = "";
	public static Calendar selectedDate = null;
	/**
	 * Unlike most fields this is per instance, so the static reloadEvents never changes the month
	 * shown here.
	 */
	ExtendedCalendarView calendarView;
	/**
	 * 0 means upcoming, 1 past and 2 favorite; onItemSelected maps it back to a filter name.
	 */
	private static int tabIndex = 0;



	public static void reloadEvents() {
		// Runs first so that query, tabIndex and the button highlights match currentFilter before
		// the new view is built.
		applyTabState();
		Tab.sharedNumber = 0;
		eventListView = new CalendarView(context,
				Events_main_activity.calendar, activity);
		// Clears the old view so the container holds just one month view.
		monthContainer.removeAllViews();
		monthContainer.addView(eventListView);
		// The category list is queried again and given a new adapter; the item listener set in
		// onCreate stays on the spinner.
		categories = database.getEventCategories();
		if (categories != null) {
			categoryAdapter = new ArrayAdapter(parentContext,
					R.layout.custom_spinner, categories);
			categoryAdapter.setDropDownViewResource(
					android.R.layout.simple_spinner_dropdown_item);
			categorySpinner.setAdapter(categoryAdapter);

			// The saved index is restored only when it still fits the list, for example index 3
			// with five categories; otherwise the spinner keeps its default item.
			if (categories.size() > Events_main_activity.selectedCategory) {
				categorySpinner.setSelection(Events_main_activity.selectedCategory);
			}
		}
	}

	// Highlights the button of the current filter and builds the matching date query
	private static void applyTabState() {
		// Any value other than "upcoming" or "past", including the "favorute" value that
		// onItemSelected stores, falls through to the favorites branch.
		if (Events_main_activity.currentFilter.equals("upcoming")) {
			tabIndex = 0;
			upcomingButton
			.setBackgroundDrawable(resources.getDrawable(R.drawable.default_event_type_selected));
			pastButton
			.setBackgroundDrawable(resources.getDrawable(R.drawable.default_past_unselected));
			favoriteButton.setBackgroundDrawable(resources
					.getDrawable(R.drawable.default_favorite_unselected));
			// An event counts as upcoming if it ends now or later, or starts now or later, so an
			// event that is already running is still listed.
			query = "Select event_date_start,event_date_end " + " from Event_master"
			+ " where (event_date_end >='" + dateFormat.format(new Date())
			+ "'" + " OR event_date_start >='"
			+ dateFormat.format(new Date()) + "') AND company_id="
			+ AppConfig.userId + "  " + "order by event_date_start";

		} else if (Events_main_activity.currentFilter.equals("past")) {
			tabIndex = 1;
			pastButton
			.setBackgroundDrawable(resources.getDrawable(R.drawable.default_past_selected));
			upcomingButton
			.setBackgroundDrawable(resources.getDrawable(R.drawable.default_event_type_unselected));
			favoriteButton.setBackgroundDrawable(resources
					.getDrawable(R.drawable.default_favorite_unselected));

			// An event with an empty end date is judged by its start alone; one with an end date
			// is past only once that end is before now.
			query = "Select event_date_start,event_date_end from Event_master where "
				+ "(((length(event_date_end)<>0) AND (event_date_end < '"
				+ dateFormat.format(new Date())
				+ "')) OR ((length(event_date_end)=0) AND (event_date_start <'"
				+ dateFormat.format(new Date()) + "')))" + " AND company_id="
				+ AppConfig.userId + "  order by event_date_start";

		}

		else {
			tabIndex = 2;
			favoriteButton.setBackgroundDrawable(resources
					.getDrawable(R.drawable.default_favorite_selected));
			pastButton
			.setBackgroundDrawable(resources.getDrawable(R.drawable.default_past_unselected));
			upcomingButton
			.setBackgroundDrawable(resources.getDrawable(R.drawable.default_event_type_unselected));
			// Favorites ignore the date and keep only the user filter.
			query = "Select event_date_start,event_date_end from Event_master where "
					+ "is_Favorite=1" + " AND company_id=" + AppConfig.userId
					+ "  order by event_date_start";
		}
	}

	// True unless the month of otherMonth (now if null) lies after the month of baseMonth
	public boolean isOnOrAfterMonth(Calendar baseMonth,
			Calendar otherMonth) {
		boolean bool = true;

		// Each month is reduced to the first day of that month and compared in milliseconds, so
		// the day and time within the month have no effect; equal months give true.
		int toMonthInt = baseMonth.get(Calendar.MONTH);
		int toYear = baseMonth.get(Calendar.YEAR);

		if (otherMonth == null) {
			otherMonth = Calendar.getInstance();
		}

		int fromMonthInt = otherMonth.get(Calendar.MONTH);
		int fromYear = otherMonth.get(Calendar.YEAR);

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		try {
			// fromDate is built from baseMonth and toDate from otherMonth; both use the same
			// zero-based Calendar.MONTH and the same parse, so any offset applies to both and
			// their order holds.
			Date fromDate = sdf.parse("1" + "-"
					+ toMonthInt + "-"
					+ toYear);
			Date toDate = sdf.parse("1" + "-"
					+ fromMonthInt + "-"
					+ fromYear);

			// For example, with baseMonth in March and otherMonth in April of the same year,
			// this returns false.
			if (toDate.getTime() > fromDate.getTime()) {
				bool = false;
			} else {
				bool = true;
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
			// A parse failure counts as false rather than true.
			bool = false;
		}

		return bool;
	}

	// True unless the month of otherMonth (now if null) lies before the month of baseMonth
	public boolean isOnOrBeforeMonth(Calendar baseMonth,
			Calendar otherMonth) {
		boolean bool = true;

		// Same approach as isOnOrAfterMonth, with the comparison reversed.
		int toMonthInt = baseMonth.get(Calendar.MONTH);
		int toYear = baseMonth.get(Calendar.YEAR);

		if (otherMonth == null) {
			otherMonth = Calendar.getInstance();
		}

		int fromMonthInt = otherMonth.get(Calendar.MONTH);
		int fromYear = otherMonth.get(Calendar.YEAR);

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		try {
			Date fromDate = sdf.parse("1" + "-"
					+ toMonthInt + "-"
					+ toYear);
			Date toDate = sdf.parse("1" + "-"
					+ fromMonthInt + "-"
					+ fromYear);

			// For example, with baseMonth in March and otherMonth in February of the same year,
			// this returns false.
			if (toDate.getTime() < fromDate.getTime()) {
				bool = false;
			} else {
				bool = true;
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
			bool = false;

		}

		return bool;
	}

	@Override
	public void onBackPressed() {
		// Back presses go to the hosting Events_main_activity instance instead of closing this
		// screen.
		Events_main_activity.instance.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.upcoming_event) {

				// Each filter button jumps back to the current month before the reload.
				Events_main_activity.calendar = Calendar.getInstance();
				calendarView.showMonthOf(Events_main_activity.calendar);
				tabIndex = 0;

				upcomingButton
				.setBackgroundDrawable(resources.getDrawable(R.drawable.default_event_type_selected));
				pastButton
				.setBackgroundDrawable(resources.getDrawable(R.drawable.default_past_unselected));
				favoriteButton.setBackgroundDrawable(resources
						.getDrawable(R.drawable.default_favorite_unselected));
				// With no selected category, getSelectedItem is null, and the NullPointerException
				// skips the rest of the branch and shows a toast instead.
				if (!categorySpinner.getSelectedItem().toString()
						.equals("All Treks")) {
					categoryFilter = " and event_category_name='"
						+ categorySpinner.getSelectedItem().toString().replaceAll("'","''")
						+ "'";

				} else {
					categoryFilter = "";

				}

				// Only the filter name and category are stored here. The query itself is rebuilt
				// by applyTabState in the reload below.
				Events_main_activity.currentFilter = "upcoming";

			}

			else if (v.getId() == R.id.past_event) {
				Events_main_activity.calendar = Calendar.getInstance();
				calendarView.showMonthOf(Events_main_activity.calendar);
				pastButton
				.setBackgroundDrawable(resources.getDrawable(R.drawable.default_past_selected));
				upcomingButton
				.setBackgroundDrawable(resources.getDrawable(R.drawable.default_event_type_unselected));
				favoriteButton.setBackgroundDrawable(resources
						.getDrawable(R.drawable.default_favorite_unselected));

				tabIndex = 1;

				if (!categorySpinner.getSelectedItem().toString()
						.equals("All Treks")) {
					categoryFilter = "and event_category_name='"
						+ categorySpinner.getSelectedItem().toString().replaceAll("'","''")
						+ "'";

				} else {
					categoryFilter = "";

				}

				Events_main_activity.currentFilter = "past";

			}

			else if (v.getId() == R.id.favorite_event_button) {
				Events_main_activity.calendar = Calendar.getInstance();
				calendarView.showMonthOf(Events_main_activity.calendar);
				favoriteButton.setBackgroundDrawable(resources
						.getDrawable(R.drawable.default_favorite_selected));
				pastButton
				.setBackgroundDrawable(resources.getDrawable(R.drawable.default_past_unselected));
				upcomingButton
				.setBackgroundDrawable(resources.getDrawable(R.drawable.default_event_type_unselected));

				tabIndex = 2;

				if (!categorySpinner.getSelectedItem().toString()
						.equals("All Treks")) {
					categoryFilter = "and event_category_name='"
						+ categorySpinner.getSelectedItem().toString().replaceAll("'","''")
						+ "'";

				} else {
					categoryFilter = "";

				}

				Events_main_activity.currentFilter = "favorite";

			}
			// Rebuilds the query from the currentFilter set above, then rebuilds the view and the
			// spinner.
			reloadEvents();

		}

		catch (NullPointerException e) {
			Toast.makeText(getParent(), "No Event Found", 20).show();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated through the parent activity, since this screen runs inside that parent.
		View view = LayoutInflater.from(getParent()).inflate(
				R.layout.activity_events, null);
		setContentView(view);

		// The handle opened here is closed and replaced in onResume.
		database = new LocalDatabase(this);
		database.open();

		resources = getResources();
		parentContext = getParent();
		activity = this;
		context = this;
		Events_main_activity.tabIndex = 0;
		Events_main_activity.viewMode = 0;
		TabStateHelper.showEventsTab();

		monthContainer = (LinearLayout) findViewById(R.id.monthcontainer);
		upcomingButton = (Button) findViewById(R.id.upcoming_event);
		pastButton = (Button) findViewById(R.id.past_event);
		favoriteButton = (Button) findViewById(R.id.favorite_event_button);
		listViewButton = (ImageView) findViewById(R.id.list_view);
		calendarViewButton = (ImageView) findViewById(R.id.calender_view);

		calendarView = (ExtendedCalendarView) findViewById(R.id.calendar);


		// A null calendar means no month has been chosen yet, so the current month is used.
		if (Events_main_activity.calendar == null) {
			Events_main_activity.calendar = Calendar.getInstance() ;
		}
		
		calendarView.showMonthOf(Events_main_activity.calendar);

		calendarView.setGesture(1);


		upcomingButton.setOnClickListener(this);
		pastButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);

		// Builds query and highlights the buttons before the first month view is created.
		applyTabState();

		Tab.sharedNumber = 0;

		if(Events_main_activity.currentFilter.equals("upcoming"))

		{
			// Upcoming never starts before the current month: if the stored month is the current
			// month or earlier, the current month is shown; a later stored month is kept.
			if(isOnOrAfterMonth(Calendar.getInstance(),Events_main_activity.calendar))
			{
				eventListView = new CalendarView(this,
						Calendar.getInstance(), this);
				monthContainer.removeAllViews();

			}

			else
			{
				eventListView = new CalendarView(this,
						Events_main_activity.calendar, this);
				monthContainer.removeAllViews();

			}
		}

		else if(Events_main_activity.currentFilter.equals("past"))

		{
			// Past never starts after the current month: a stored month on or after the current
			// month gives the current month, while an earlier one is kept.
			if(isOnOrBeforeMonth(Calendar.getInstance(),Events_main_activity.calendar))
			{
				eventListView = new CalendarView(this,
						Calendar.getInstance(), this);
				monthContainer.removeAllViews();
			}

			else
			{
				eventListView = new CalendarView(this,
						Events_main_activity.calendar, this);
				monthContainer.removeAllViews();
			}
		}

		else

		{
			// Favorites show whatever month is stored, whatever its date.
			eventListView = new CalendarView(this,
					Events_main_activity.calendar, this);
			monthContainer.removeAllViews();
		}
		monthContainer.addView(eventListView);

		categorySpinner = (Spinner) findViewById(R.id.event_category);
		categories = database.getEventCategories();
		// If there are no categories, the spinner gets no adapter and no item listener, so later
		// reads of its selection are null.
		if (categories != null) {
			categoryAdapter = new ArrayAdapter(getParent(),
					R.layout.custom_spinner, categories);
			categoryAdapter.setDropDownViewResource(
					android.R.layout.simple_spinner_dropdown_item);
			categorySpinner.setAdapter(categoryAdapter);
			// The listener is set only here; later adapter changes in reloadEvents keep it.
			categorySpinner.setOnItemSelectedListener(this);

			if (categories.size() > Events_main_activity.selectedCategory) {
				categorySpinner.setSelection(Events_main_activity.selectedCategory);
			}
		}

		categorySpinner.setOnTouchListener(new CategoryTouchListener(this));

		listViewButton.setOnClickListener(new EventsListClickListener(this));

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// The position is saved first, so reloadEvents can restore it even if the steps below
		// throw.
		Events_main_activity.selectedCategory = position;
		try {

			// Only the filter state and the shown month change here; the month view and query are
			// not rebuilt until reloadEvents runs.
			if (!categorySpinner.getSelectedItem().toString()
					.equals("All Treks")) {

				switch (tabIndex) {
				case 0:
					Events_main_activity.currentFilter="upcoming";
					categoryFilter = "and event_category_name='"
						+ categorySpinner.getSelectedItem().toString().replaceAll("'","''")
						+ "'";

					calendarView.showMonthOf(Events_main_activity.calendar);

					break;

				case 1:
					Events_main_activity.currentFilter="past";
					categoryFilter = "and event_category_name='"
						+ categorySpinner.getSelectedItem().toString().replaceAll("'","''")
						+ "'";


					calendarView.showMonthOf(Events_main_activity.calendar);

					break;

				case 2:
					Events_main_activity.currentFilter="favorute";

					categoryFilter = "and event_category_name='"
						+ categorySpinner.getSelectedItem().toString().replaceAll("'","''")
						+ "'";

					calendarView.showMonthOf(Events_main_activity.calendar);


					break;
				}
			}

			else {
				// Choosing "All Treks" clears the category fragment.
				categoryFilter = "";

				calendarView.showMonthOf(Events_main_activity.calendar);

				switch (tabIndex) {
				case 0:

					Events_main_activity.currentFilter="upcoming";

					break;

				case 1:
					Events_main_activity.currentFilter="past";
					break;

				case 2:
					Events_main_activity.currentFilter="favorute";
					break;
				}

			}
		} catch (NullPointerException e) {
			// Reached when the spinner has no selected item.
			Toast.makeText(getParent(), "No Event Found", Toast.LENGTH_LONG).show();

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {


	}

	@Override
	protected void onResume() {

		super.onResume();
		// A fresh database handle is opened on every resume, after the one before is closed.
		database.close();
		database = new LocalDatabase(this);
		database.open();
		// The pending flag is cleared only after the reload has run.
		if (Tab.syncPending) {
			reloadEvents();
			Tab.syncPending = false;
		}
	}

}
