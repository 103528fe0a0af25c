/*
 * Lists events from a local database under one of three tabs (upcoming, past, favourites),
 * optionally narrowed to the category chosen in a spinner. Most state is static and shared with
 * Events_main_activity: currentFilter decides which tab is rebuilt, and selectedCategory restores
 * the spinner position. onCreate must run first, because it assigns the views, contexts and
 * database that the static loadEvents later reads. Tab clicks and spinner selections each build a
 * SQL string and pass it to loadEventsByQuery, which installs a new adapter or shows the
 * empty-state view. onCreate and loadEvents instead take the query from updateTabButtons, which
 * adds no category condition.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import com.cybevan.data.EventListAdapter;
import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;
import com.quabetra.TabStateHelper;

/**
 * Serves as the click listener for the three tab buttons and as the item-selected listener for the
 * category spinner.
 */
public class Events_list extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Static so that loadEvents can reach it without an instance; onResume replaces it each time
	 * the screen resumes.
	 */
	static LocalDatabase eventDatabase;
	/**
	 * Replaced by each query result rather than updated in place.
	 */
	static ArrayList events = new ArrayList();
	private static Button upcomingButton, pastButton, favoriteButton;
	ImageView calendarIcon;
	ImageView listIcon;
	private static Resources resources;
	private static EventListAdapter eventAdapter;
	private static ListView eventListView;
	private static Spinner categorySpinner;
	static ArrayList categoryList;
	private static Context parentContext;
	/**
	 * 0 = upcoming, 1 = past, 2 = favourites; onItemSelected reads it to decide which query to
	 * rebuild when the category changes.
	 */
	static int currentTab = 0;
	private static Context activityContext;
	private static LinearLayout noEventView;
	private static ArrayAdapter categoryAdapter;
	/**
	 * Fixed-width fields with the most significant first, so comparing these strings inside SQL
	 * orders timestamps the same way as time.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Written only by updateTabButtons; it carries the tab and company conditions but never a
	 * category.
	 */
	private static String currentQuery;

	/**
	 * Rebuilds the spinner adapter and the list from the fields that onCreate set. If the update
	 * or query step throws a NullPointerException, the list is left as it was and noEventView is
	 * made visible instead.
	 */
	public static void loadEvents() {
		
		// When this returns null the spinner keeps whatever adapter it already had.
		categoryList = eventDatabase.getEventCategories();
		if(categoryList!=null)
		{
		 // Uses the parent activity as the context for the spinner rows, the same as onCreate
		 // does.
		 categoryAdapter = new ArrayAdapter(parentContext,R.layout.custom_spinner, categoryList);
		categoryAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(categoryAdapter);
		// Restores the saved index only when it is in range; for example, a saved 3 with three
		// categories (indexes 0–2) is skipped and the spinner keeps its default.
		if(categoryList.size()>Events_main_activity.selectedCategory)
		categorySpinner.setSelection(Events_main_activity.selectedCategory);
		}
		try {
			
			// Must come before the query, because it is what sets currentQuery.
			updateTabButtons();
			// Hidden first so that an empty state left by an earlier load does not stay on screen
			// over new results.
			noEventView.setVisibility(View.GONE);
			events = eventDatabase.queryEvents(currentQuery);
			eventAdapter = new EventListAdapter(activityContext, events);
			eventListView.setAdapter(eventAdapter);
		} catch (NullPointerException e) {
			noEventView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Maps currentFilter to currentTab, the three button backgrounds and currentQuery. "upcoming"
	 * and "past" have their own branches; any other value falls through to the favourites branch.
	 */
	private static void updateTabButtons() {
		if (Events_main_activity.currentFilter.equals("upcoming")) {
			currentTab = 0;
			upcomingButton.setBackgroundDrawable(resources
					.getDrawable(R.drawable.default_event_type_selected));
			pastButton.setBackgroundDrawable(resources
					.getDrawable(R.drawable.default_past_unselected));
			favoriteButton.setBackgroundDrawable(resources
					.getDrawable(R.drawable.default_favorite_unselected));
			// Upcoming means the event ends now or later, or starts now or later; results are
			// limited to AppConfig.userId as company_id and sorted by start date ascending.
			currentQuery = "Select event_id,event_name,place,event_date_start,event_image,event_date_end  from Event_master where (event_date_end >='"
					+ dateFormat.format(new Date())
					+ "' OR event_date_start >='"
					+ dateFormat.format(new Date()) + "') AND company_id="
					+ AppConfig.userId + " order by event_date_start";
		} else if (Events_main_activity.currentFilter.equals("past")) {
			currentTab = 1; 
			pastButton.setBackgroundDrawable(resources
					.getDrawable(R.drawable.default_past_selected));
			upcomingButton.setBackgroundDrawable(resources
					.getDrawable(R.drawable.default_event_type_unselected));
			favoriteButton.setBackgroundDrawable(resources
					.getDrawable(R.drawable.default_favorite_unselected));
			// Past means: if an end date is present, it is before now; if the end date is empty,
			// the start date is before now. This keeps events with no end date from being dropped.
			// Newest appear first.
			currentQuery = "Select event_id,event_name,place,event_date_start,event_image,event_date_end from Event_master where (((length(event_date_end)<>0) AND (event_date_end < '"
					+ dateFormat.format(new Date())
					+ "')) OR ((length(event_date_end)=0) AND (event_date_start <'"
					+ dateFormat.format(new Date())
					+ "'))) AND company_id="
					+ AppConfig.userId + " order by event_date_start desc";
		} 
		else {
			currentTab = 2;
			favoriteButton.setBackgroundDrawable(resources
					.getDrawable(R.drawable.default_favorite_selected));
			pastButton.setBackgroundDrawable(resources
					.getDrawable(R.drawable.default_past_unselected));
			upcomingButton
					.setBackgroundDrawable(resources
							.getDrawable(R.drawable.default_event_type_unselected));
			// Favourites have no date condition, only is_Favorite=1 and the company, newest first.
			currentQuery = "Select event_id,event_name,place,event_date_start,event_image,event_date_end from Event_master where is_Favorite=1 AND company_id="
					+ AppConfig.userId + "  order by event_date_start desc";

		}
	}

	/**
	 * Shared by the tab clicks and spinner selections, which supply an already filtered query. A
	 * non-null result gets a fresh adapter. An empty but non-null list therefore gives an empty
	 * list and leaves noEventView hidden.
	 */
	public void loadEventsByQuery(String query) {
		try {
			noEventView.setVisibility(View.GONE);
			events = eventDatabase.queryEvents(query);
			if (events != null) {
				eventAdapter = new EventListAdapter(this, events);
				eventListView.setAdapter(eventAdapter);
			} else {
				// A null result empties the current adapter. If no adapter exists yet, clear()
				// throws a NullPointerException, and the catch shows the same empty view.
				eventAdapter.clear();
				eventAdapter.notifyDataSetChanged();
				noEventView.setVisibility(View.VISIBLE);
			}
		} catch (NullPointerException e) {
			noEventView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Writes the shared navigation state in Events_main_activity before the layout is built.
		Events_main_activity.tabIndex = 1;
		Events_main_activity.viewMode = 0;
		TabStateHelper.showEventsTab();
	    Events_main_activity.currentTitle = "Events";
		// Inflates through the parent's LayoutInflater, so the views are created with the hosting
		// activity's context.
		setContentView(LayoutInflater.from(getParent()).inflate(R.layout.activity_events_list, null));
		// Stored statically so that loadEvents, which has no instance, can query it later.
		eventDatabase = new LocalDatabase(this);
		eventDatabase.open();
		resources = getResources();
		// Both contexts are kept statically for loadEvents: the parent context for the spinner
		// adapter, and this activity for the list adapter.
		parentContext = getParent();
		activityContext = this;
		Events_main_activity.reloadFlag = false;
		Events_main_activity.tabIndex = 1;
		Tab.sharedNumber=1;
		
		eventListView = (ListView) findViewById(R.id.event_only_listview);
		upcomingButton = (Button) findViewById(R.id.upcoming_event_list);
		pastButton = (Button) findViewById(R.id.past_event_list);
		favoriteButton = ((Button) findViewById(R.id.favorite_event_button_list));
		noEventView = (LinearLayout) findViewById(R.id.no_event);
		calendarIcon = (ImageView) findViewById(R.id.calender_view);
		listIcon = (ImageView) findViewById(R.id.list_view);
		categorySpinner = (Spinner) findViewById(R.id.event_list_category);
		
		upcomingButton.setOnClickListener(this);
		pastButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		// Once the spinner lays out with an adapter, Android reports the initial selection through
		// onItemSelected. That call reloads the list for the current tab, this time with any
		// category filter applied.
		categorySpinner.setOnItemSelectedListener(this);
		
	
	// Same spinner setup as in loadEvents; a null category list leaves the spinner without an
	// adapter, so getSelectedItem later returns null.
	categoryList =eventDatabase.getEventCategories();
	if(categoryList!=null)
	{
	 categoryAdapter = new ArrayAdapter(this.getParent(),R.layout.custom_spinner, categoryList);
	categoryAdapter
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	categorySpinner.setAdapter(categoryAdapter);
	categorySpinner.setOnItemSelectedListener(this);
	if(categoryList.size()>Events_main_activity.selectedCategory)
	categorySpinner.setSelection(Events_main_activity.selectedCategory);

	}
	categorySpinner.setOnTouchListener(new EventsListTouchListener(this));
	 
		// First load, driven by currentFilter; onResume rebuilds it again right after, because
		// onResume always follows onCreate.
		try {
			updateTabButtons();
			noEventView.setVisibility(View.GONE);
			events = eventDatabase.queryEvents(currentQuery);
			eventAdapter = new EventListAdapter(this, events);
			eventListView.setAdapter(eventAdapter);
		} catch (NullPointerException e) {
			noEventView.setVisibility(View.VISIBLE);
		}
		
		eventListView.setOnItemClickListener(new EventsListItemClickListener(this));
		calendarIcon.setOnClickListener(new EventsBackClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		  // A new LocalDatabase is opened on every resume and replaces the static reference; the
		  // one opened before (in onCreate or the last resume) is closed first.
		  eventDatabase.close();
		  eventDatabase = new LocalDatabase(this);
		  eventDatabase.open();
		  // Rebuilds the spinner and the list against the freshly opened database, so the screen
		  // matches the stored data each time it resumes.
		  loadEvents();
		
	}
	
	@Override
	public void onBackPressed() {
		// Hands back navigation to the hosting group, which runs the Tab back button's click
		// handler.
		Events_main_activity.instance.onBackPressed();
	}
	/**
	 * Each tab case repaints the buttons, builds the tab's query, swaps in a category-limited
	 * query unless the spinner shows "All Treks", loads it, and then records currentFilter.
	 * Recording it lets later loadEvents calls rebuild the same tab. Single quotes in the category
	 * name are doubled for SQL, so Kid's Walk becomes 'Kid''s Walk'.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.upcoming_event_list:
				upcomingButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.default_event_type_selected));
				pastButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.default_past_unselected));
				favoriteButton
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.default_favorite_unselected));

				String query = "Select event_id,event_name,place,event_date_start,event_image,event_date_end  from Event_master where (event_date_end >='"
						+ dateFormat.format(new Date())
						+ "' OR event_date_start >='"
						+ dateFormat.format(new Date()) + "') AND company_id="
						+ AppConfig.userId + "  order by event_date_start";

				currentTab = 0;
				// When the spinner has no adapter, getSelectedItem() returns null and this throws.
				// By then the buttons and currentTab have already changed; the catch at the end
				// shows noEventView, and currentFilter stays unchanged.
				if (!categorySpinner.getSelectedItem().toString()
						.equals("All Treks")) {

					query = "Select event_id,event_name,place,event_date_start,event_image,event_date_end  from Event_master where ((event_date_end >='"
							+ dateFormat.format(new Date())
							+ "' OR event_date_start >='"
							+ dateFormat.format(new Date())
							+ "') AND event_category_name='"
							+ categorySpinner.getSelectedItem().toString()
									.replaceAll("'", "''") + "') AND company_id="
							+ AppConfig.userId + " order by event_date_start";

				}

				loadEventsByQuery(query);
				Events_main_activity.currentFilter = "upcoming";
				break;
			case R.id.past_event_list:
				pastButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.default_past_selected));
				upcomingButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.default_event_type_unselected));
				favoriteButton
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.default_favorite_unselected));
				
				currentTab = 1;
				
				query = "Select event_id,event_name,place,event_date_start,event_image,event_date_end from Event_master where (((length(event_date_end)<>0) AND (event_date_end < '"
						+ dateFormat.format(new Date())
						+ "')) OR ((length(event_date_end)=0) AND (event_date_start <'"
						+ dateFormat.format(new Date()) + "'))) AND company_id="
						+ AppConfig.userId + "  order by event_date_start desc";

				if (!categorySpinner.getSelectedItem().toString()
						.equals("All Treks")) {

					query = "Select event_id,event_name,place,event_date_start,event_image,event_date_end from Event_master where ((((length(event_date_end)<>0) AND (event_date_end < '"
							+ dateFormat.format(new Date())
							+ "')) OR ((length(event_date_end)=0) AND (event_date_start <'"
							+ dateFormat.format(new Date())
							+ "'))) AND  event_category_name='"
							+ categorySpinner.getSelectedItem().toString()
									.replaceAll("'", "''") + "') AND company_id="
							+ AppConfig.userId + "  order by event_date_start desc";

				}

				loadEventsByQuery(query);
				Events_main_activity.currentFilter = "past";
				
				break;
			case R.id.favorite_event_button_list:
				favoriteButton
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.default_favorite_selected));
				// Only this case sets text colours; the upcoming and past cases change backgrounds
				// only and leave the text colours as last set.
				favoriteButton.setTextColor(Color.parseColor("#397863"));
				pastButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.default_past_unselected));
				pastButton.setTextColor(Color.parseColor("#ffffff"));
				upcomingButton
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.default_event_type_unselected));
				upcomingButton.setTextColor(Color.parseColor("#ffffff"));
				currentTab = 2;
				query = "Select event_id,event_name,place,event_date_start,event_image,event_date_end from Event_master where is_Favorite=1 and company_id="
						+ AppConfig.userId + " order by event_date_start desc";

				if (!categorySpinner.getSelectedItem().toString()
						.equals("All Treks")) {

					query = "Select event_id,event_name,place,event_date_start,event_image,event_date_end from Event_master where ((is_Favorite=1) AND event_category_name='"
							+ categorySpinner.getSelectedItem().toString()
									.replaceAll("'", "''")
							+ "') AND company_id="
							+ AppConfig.userId
							+ " order by event_date_start desc";

				}

				loadEventsByQuery(query);
				Events_main_activity.currentFilter = "favorite";
				break;
			default:
	 
				break;
			}
		} catch (NullPointerException e) {
			noEventView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int index,
			long id) {
		
		 // Saved before the try, so the index is kept for the next loadEvents even when loading
		 // fails.
		 Events_main_activity.selectedCategory = index;
		try {

			// Uses the current tab together with the newly chosen category. "All Treks" means no
			// category condition, which produces the same queries that updateTabButtons builds.
			if (!categorySpinner.getSelectedItem().toString()
					.equals("All Treks")) {
				switch (currentTab) {
				case 0:
					Events_main_activity.currentFilter = "upcoming";
					String query = "Select event_id,event_name,place,event_date_start,event_image,event_date_end  from Event_master where ((event_date_end >='"
							+ dateFormat.format(new Date())
							+ "' OR event_date_start >='"
							+ dateFormat.format(new Date())
							+ "') AND event_category_name='"
							+ categorySpinner.getSelectedItem().toString()
									.replaceAll("'", "''") + "') AND company_id="
							+ AppConfig.userId + " order by event_date_start";
					loadEventsByQuery(query);
					break;
				case 1:
					Events_main_activity.currentFilter = "past";
					query = "Select event_id,event_name,place,event_date_start,event_image,event_date_end from Event_master where ((((length(event_date_end)<>0) AND (event_date_end < '"
							+ dateFormat.format(new Date())
							+ "')) OR ((length(event_date_end)=0) AND (event_date_start <'"
							+ dateFormat.format(new Date())
							+ "'))) AND  event_category_name='"
							+ categorySpinner.getSelectedItem().toString()
									.replaceAll("'", "''") + "') AND company_id="
							+ AppConfig.userId + "  order by event_date_start desc";
					loadEventsByQuery(query);
					break;

				case 2:
					// The string written here is neither "upcoming" nor "past", so
					// updateTabButtons treats it as the favourites tab.
					Events_main_activity.currentFilter = "favorute";
					query = "Select event_id,event_name,place,event_date_start,event_image,event_date_end from Event_master where ((is_Favorite=1) AND event_category_name='"
							+ categorySpinner.getSelectedItem().toString()
									.replaceAll("'", "''")
							+ "') AND company_id="
							+ AppConfig.userId
							+ " order by event_date_start desc";
					loadEventsByQuery(query);
					break;
				}

			} 
			else {
				switch (currentTab) {
				case 0:
					Events_main_activity.currentFilter = "upcoming";
					String query = "Select event_id,event_name,place,event_date_start,event_image,event_date_end  from Event_master where (event_date_end >='"
							+ dateFormat.format(new Date())
							+ "' OR event_date_start >='"
							+ dateFormat.format(new Date()) + "') AND company_id="
							+ AppConfig.userId + " order by event_date_start";
					loadEventsByQuery(query);
					break;
				case 1:
					Events_main_activity.currentFilter = "past";
					query = "Select event_id,event_name,place,event_date_start,event_image,event_date_end from Event_master where (((length(event_date_end)<>0) AND (event_date_end < '"
							+ dateFormat.format(new Date())
							+ "')) OR ((length(event_date_end)=0) AND (event_date_start <'"
							+ dateFormat.format(new Date())
							+ "'))) AND company_id="
							+ AppConfig.userId + " order by event_date_start desc";
					loadEventsByQuery(query);
					break;

				case 2:
					Events_main_activity.currentFilter = "favorute";
					query = "Select event_id,event_name,place,event_date_start,event_image,event_date_end from Event_master where is_Favorite=1 AND company_id="
							+ AppConfig.userId + "  order by event_date_start desc";
					loadEventsByQuery(query);
					break;
				}
			}
		} catch (NullPointerException e) {
			noEventView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Nothing happens on deselection; the list keeps its last results.
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {
	}

}
