/*
 * Shows the logged-in user's contacts, which can be narrowed by filter chips. onCreate reads the
 * "category" extra and adds a Home/Work "country", "nearby" or "category" filter to the static
 * selectedFilters list. It builds the query with LocalDatabase.buildContactFilterQuery, and when a
 * nearby filter is present it intersects the rows with the nearbyPersons list carried in the
 * intent. buildSelectionViews draws one removable chip per filter, and onClick drops the tapped
 * chip's filter and runs the query again. The static views, adapter, db and filter list are shared
 * with loadContacts, which onResume calls after a sync to reload the unfiltered list and clear
 * every filter.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevan.data.ContactItem;
import com.cybevan.data.ContactListAdapter;
import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;
import com.quabetra.IndexableListView;
import com.quabetra.SelectionLayout;
import com.quabetra.TabStateHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class List extends Activity implements View.OnClickListener{
	
	private static IndexableListView personList;
	static ContactListAdapter adapter;
	private static Context appContext;
	static LocalDatabase db;
	public static int screenHeight;
	public static Context parentContext;
	public static LinearLayout noContactLayout;
	/**
	 * Contacts currently bound to the list; onClick passes them to filterByNearby when a nearby
	 * filter is present.
	 */
	static ArrayList<ContactItem> persons = new ArrayList<ContactItem>();
	/**
	 * Contacts read from the "person" extra for a nearby filter, then used as the match set in
	 * filterByNearby.
	 */
	public static ArrayList nearbyPersons = new ArrayList();
	private ImageView clearButton;
	/**
	 * Each entry is a HashMap with one key, "country", "category" or "nearby", mapped to its chip
	 * label. The list is static, so filters stay in place across new instances of this activity
	 * until loadContacts clears them.
	 */
	public static ArrayList selectedFilters = new ArrayList();
	private static SelectionLayout criteriaContainer;
	ImageView actionButton;
	LinearLayout locationCriteriaLayout;
	LinearLayout selectionLayout;
	FrameLayout frameLayout;
	
	/**
	 * Declared here but not read or written anywhere in this class.
	 */
	public static boolean refreshNeeded = false;

	/**
	 * Mirrors whether the empty-state layout is visible; each load path sets it alongside that
	 * layout.
	 */
	public static boolean noContactShown = false;
	
	String query = null;
	/**
	 * Set when any selected filter is "nearby", and reset once the query result has been
	 * intersected with nearbyPersons.
	 */
	boolean nearbyFilterPending = false;
	int itemHeight;
	
	/**
	 * Reloads every contact of AppConfig.userId whose status is 1 or 2, sorted by upper-cased
	 * first name. It relies on db, appContext, personList, noContactLayout and criteriaContainer
	 * having been set by onCreate and onResume. Any NullPointerException during the load shows the
	 * empty-state layout.
	 */
	public static void loadContacts(){
		
		String sql;
		try{
			sql = "SELECT contact_id, first_name,last_name,Phone_mobile,profile_image FROM contacts where user_id="+  AppConfig.userId
	  		      +" AND (status=1 OR status=2) ORDER BY upper(first_name)";
			
			persons = db.getContactsList(sql);
			  
			adapter = new ContactListAdapter(appContext, persons);
			adapter.updateItems(persons);
			
			if(adapter.getCount() > 0){
				personList.setAdapter(adapter);
				
				noContactLayout.setVisibility(View.GONE);
				noContactShown = false;
				personList.setVisibility(View.VISIBLE);
			}else{
				personList.setVisibility(View.INVISIBLE);
				noContactLayout.setVisibility(View.VISIBLE);
				noContactShown = true;
				
			}
		}catch(NullPointerException npe){
			personList.setVisibility(View.INVISIBLE);
			noContactLayout.setVisibility(View.VISIBLE);
			noContactShown = true;
		}
		
		// Drops every filter and chip, so the reloaded list matches the now-empty chip bar.
		selectedFilters.clear();
		criteriaContainer.removeAllViews();
		
	}

	// Keeps only the contacts of the first list that also appear in the nearby list
	public ArrayList filterByNearby(ArrayList all,ArrayList nearBy){
		ArrayList matchedContacts = new ArrayList();
		
		int j=0;
		for(int i=0;i<all.size();i++){
			for(j=0;j<nearBy.size();j++){	
				if(((ContactItem)nearBy.get(j)).getId() == ((ContactItem)all.get(i)).getId()){
					matchedContacts.add(all.get(i));
					break;
				}else{
					if(matchedContacts.size() < nearBy.size()){
						continue;
					}else{
						break;
					}
				}
				
			}
		}
		
		return matchedContacts;
		
	}

	public void buildSelectionViews() {

		// The chip bar is visible only while at least one filter is selected.
		if (selectedFilters.size() > 0) {
			selectionLayout.setVisibility(View.VISIBLE);
		} else {
			selectionLayout.setVisibility(View.GONE);
		}				
		
		for (int i = 0; i < selectedFilters.size(); i++) {
			locationCriteriaLayout.setVisibility(View.VISIBLE);
			// Each chip is a horizontal row itemHeight pixels tall, holding the label and then a
			// square "X" mark that is 10 pixels narrower than the row height.
			LinearLayout.LayoutParams outer_layParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);

			LinearLayout outer_container = new LinearLayout(this);
			
			outer_container.setOrientation(LinearLayout.HORIZONTAL);
			outer_container.setLayoutParams(outer_layParam);
			outer_container.setPadding(5, 3, 3, 5);

			LinearLayout.LayoutParams removeMarkParams = new LinearLayout.LayoutParams(
					itemHeight - 10, LinearLayout.LayoutParams.FILL_PARENT);

			TextView containerPlaceHolder = new TextView(this);
			containerPlaceHolder.setLayoutParams(removeMarkParams);
			containerPlaceHolder.setBackgroundColor(Color.parseColor("#086747"));
			containerPlaceHolder.setTextSize(15f);
			containerPlaceHolder.setGravity(Gravity.CENTER);
			containerPlaceHolder.setText(Html.fromHtml("<b>X</b>"));
			containerPlaceHolder.setTextColor(Color.parseColor("#ffffff"));
			containerPlaceHolder.setTypeface(null, Typeface.BOLD);

			TextView placeHolder = new TextView(this);

			LinearLayout.LayoutParams filterLabelParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			placeHolder.setLayoutParams(filterLabelParams);
			placeHolder.setTextColor(Color.parseColor("#000000"));
			placeHolder.setGravity(Gravity.CENTER_VERTICAL);
			placeHolder.setTextColor(Color.parseColor("#ffffff"));
			placeHolder.setBackgroundColor(Color.parseColor("#26AE80"));

			HashMap selectedStr = (HashMap) selectedFilters.get(i);
			placeHolder.setTextSize(13f);
			
			placeHolder.setPadding(5, 0, 5, 0);

			placeHolder.setSingleLine(true);
			placeHolder.setEllipsize(TextUtils.TruncateAt.END);
			
			String key = "";

			// Picks the map key by searching the map's text form. "country" is tested before
			// "category", and anything else is read as "nearby".
			if (((HashMap) selectedFilters.get(i)).toString().contains(
					"country"))
				key = "country";
			else if (((HashMap) selectedFilters.get(i)).toString().contains(
					"category"))
				key = "category";
			else
				key = "nearby";

			placeHolder.setId(i);
			placeHolder.setText((CharSequence) selectedStr.get(key));

			outer_container.addView(placeHolder, filterLabelParams);
			outer_container.addView(containerPlaceHolder, removeMarkParams);

			criteriaContainer.addView(outer_container);

			// Tapping anywhere on the row reaches onClick, which reads the label from child 0.
			outer_container.setOnClickListener(this);
			
			// After the last chip, an empty TextView is appended to the container.
			if (i == selectedFilters.size() - 1) {
				TextView layout = new TextView(this);
				criteriaContainer.addView(layout);
			}
		}

		
		
		
	}
	
	public void clearTabFilters(){
		// Resets every Tab search filter to an empty string, the selection to null and the four
		// coordinates to -1.
		Tab.filterName = "";
		Tab.filterCompany = "";
		Tab.filterDesignation = "";
		Tab.filterHomeAddress= "";
		Tab.filterHomeCity= "";
		Tab.filterHomeState="";
		Tab.filterHomeCountry="";
		Tab.filterHomeZip="";
		Tab.filterWorkAddress="";
		Tab.filterWorkCity="";
		Tab.filterWorkState="";
		Tab.filterWorkCountry="";
		Tab.filterWorkZip="";
		Tab.filterEmail="";
		Tab.filterPhone="";
		Tab.filterCategory="";
		Tab.filterGroup="";
		Tab.filterKeyword="";
		Tab.filterTag="";
		Tab.filterNote="";
		Tab.filterInvitee="";
		Tab.filterStatus="";
		Tab.filterType="";
		Tab.filterSelection = null;
		Tab.filterDistance="";
		Tab.filterHomeLatitude = -1;
		Tab.filterHomeLongitude = -1;
		Tab.filterWorkLatitude = -1;
		Tab.filterWorkLongitude = -1;
		
	}
	
	@Override
	public void onBackPressed() {

		// Clears event images and the gallery folder before leaving.
		db.clearEventImages();
		try{
			Events_main_activity.calendar=null;
		}catch(Exception e){
			
		}
		LocalDatabase.deleteFolder(AppConfig.storageRoot + "/.CommunityEngagement/event_gallery_images");
		
		// Marking the tab host as not initialized makes later notifications open the splash
		// screen.
		Tab.initialized = false;
		LocalDatabase.showCloseDialog(getParent());

	}
	
	
	@SuppressWarnings("null")
	@Override
	public void onClick(View view) {
		
		// The view is a chip row from buildSelectionViews, whose child 0 is the label.
		LinearLayout tempLayout = (LinearLayout)view;
		
		TextView txt = (TextView)tempLayout.getChildAt(0);

		for (int j = 0; j < selectedFilters.size(); j++) {
			HashMap map = new HashMap();
			String key = "";

			key = ((HashMap) selectedFilters.get(j)).toString().contains("country") ? "country"
					: ((HashMap) selectedFilters.get(j)).toString().contains(
							"category") ? "category" : "nearby";

			// A filter whose label equals the tapped text is removed along with the container
			// child at the same index, so the chip order must match the filter list order.
			if (txt.getText().toString().equals(((HashMap) selectedFilters.get(j)).get(key))) {
				criteriaContainer.removeViewAt(j);
				selectedFilters.remove(j);
			}

		}

		if (selectedFilters.size() < 1) {
			selectionLayout.setVisibility(View.GONE);
		}
		
		String sql = "";

		// nearbyFilterPending becomes true if any remaining filter is nearby; the query is built
		// from the whole filter list.
		if (selectedFilters.size() > 0) {

			for (int i = 0; i < selectedFilters.size(); i++) {

				if (((HashMap) selectedFilters.get(i)).containsKey("nearby")) {
					nearbyFilterPending = true;

					sql = db
							.buildContactFilterQuery(selectedFilters);
				} else {
					sql = db
							.buildContactFilterQuery(selectedFilters);

				}

			}

		}else{
			// With no filters left, the list falls back to every contact with status 1 or 2.
			sql = "SELECT contact_id, first_name,last_name,Phone_mobile,profile_image FROM contacts where user_id="
				  +  AppConfig.userId+" AND (status=1 OR status=2) ORDER BY upper(first_name)";
		}
		
			persons=db.getContactsList(sql);

			// Nearby rows are narrowed to the contacts carried in nearbyPersons.
			if(nearbyFilterPending){
				persons=filterByNearby(persons,nearbyPersons);
				nearbyFilterPending=false;
			}

		try{
			if(persons.size()>0){
				// The adapter gets the parent context because this activity runs inside the Tab
				// host.
				adapter=new ContactListAdapter(getParent(), persons);
				adapter.updateItems(persons);
				personList.setAdapter(adapter);
				noContactShown = false;
				noContactLayout.setVisibility(View.GONE);
				personList.setVisibility(View.VISIBLE);
				
			}else{
				personList.setVisibility(View.INVISIBLE);
				noContactLayout.setVisibility(View.VISIBLE);
				noContactShown = true;	
			}	
		}catch(NullPointerException npe){
			noContactLayout.setVisibility(View.VISIBLE);
			noContactShown = true;
		}
		
		
		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        Tab.menuOpened = false;
        setContentView(R.layout.activity_list);
        
        ContactGroupActivity.queryType = 0;
        ContactGroupActivity.groupType = 1;
        
        // Opens db before anything below queries it; onResume opens a new one each time the
        // activity resumes.
        db = new LocalDatabase(List.this);
		db.open();
        
        DisplayMetrics displaymetrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
        
		// Chip height in pixels by screen density: low 30, medium 40, high 50, xhigh and xxhigh
		// 60, and any other density 50.
		if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_HIGH) {
			itemHeight = 50;
		} else if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			itemHeight = 40;
		} else if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW) {
			itemHeight = 30;

		} else if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XHIGH
				|| getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
			itemHeight = 60;
		} else
			itemHeight = 50;
		
        Tab.tabIndex = 1;
        TabStateHelper.setTabMode(1);
        // The tab host (parent) is kept as the static context that loadContacts uses for its
        // adapter.
        appContext = this.getParent();
        clearButton = (ImageView) findViewById(R.id.clear_text);
        noContactLayout = (LinearLayout)findViewById(R.id.no_contact_found);
        final EditText searchText = (EditText) findViewById(R.id.search);
        
        AddRecord.selectedGroups.clear();
        
        clearTabFilters();
        
        personList = (IndexableListView) findViewById(R.id.person_list);
        personList.setFastScrollEnabled(true);
        personList.setScrollingCacheEnabled(true);
        locationCriteriaLayout = (LinearLayout) findViewById(R.id.location_criteria);
		selectionLayout = (LinearLayout) findViewById(R.id.container_of_selection);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        
        // The chip container is created in code, given id 100 and added to the location-criteria
        // layout.
        criteriaContainer = new SelectionLayout(getParent(), null);
		criteriaContainer.setId(100);
		locationCriteriaLayout.addView(criteriaContainer);
        
        String cat = getIntent()
				.getStringExtra("category");
        
        // Only the first opening uses the intent's category. Later openings, and any opening with
        // showAllContacts set (a one-shot flag reset here), take the "first" path, which keeps the
        // existing filters.
        if (Tab.listOpened == true) {
			cat = "first";

		} else {
			Tab.listOpened = true;

		}

		if (Tab.showAllContacts == true) {
			cat = "first";
			Tab.showAllContacts = false;

		}
        
        personList.setTextFilterEnabled(true);
        searchText.addTextChangedListener(new SearchTextWatcher(this));
        clearButton.setOnClickListener(new SearchClearListener(this, searchText));
        searchText.setOnTouchListener(new SearchTouchListener(this, searchText));
        
        
        
			if (cat.trim().equals("first")) {

				// Without filters, every status 1 or 2 contact is listed; otherwise the saved
				// filters are rebuilt into a query.
				if (selectedFilters.size() < 1) {
					query ="SELECT contact_id, first_name,last_name,phone_mobile,profile_image FROM contacts where user_id="
				   	  		+  AppConfig.userId+" AND (status=1 OR status=2)  ORDER BY upper(first_name)";
				} else {

						if (((HashMap) selectedFilters.get(0))
								.containsKey("nearby")) {

							nearbyFilterPending = true;

							query = 
										 db.buildContactFilterQuery( selectedFilters );

						} else {

							query = 
									db.buildContactFilterQuery( selectedFilters );
						}

				}

			} else {

				// A Home or Work category replaces an earlier "country" filter of the same kind.
				// This keeps at most one Home and one Work filter, with the new one added last.
				if (cat.contains("Home")||cat.contains("Work")) {

					if (getIntent().getStringExtra("category").contains("Home")) {
						for (int j = 0; j < selectedFilters.size(); j++) {
							HashMap map = (HashMap) selectedFilters.get(j);
							if (map.get("country") != null) {
								if (((String) map.get("country"))
										.contains("Home")) {
									selectedFilters.remove(j);
									break;
								}

							}
						}

					} else {
						for (int j = 0; j < selectedFilters.size(); j++) {
							HashMap map = (HashMap) selectedFilters.get(j);
							if (map.get("country") != null) {
								if (((String) map.get("country"))
										.contains("Work")) {
									selectedFilters.remove(j);
									break;
								}

							}
						}

					}

					HashMap selectedFeatures = new HashMap();
					selectedFeatures.put("country", getIntent()
							.getStringExtra("category"));
					selectedFilters.add(selectedFeatures);
					query = 
							db.buildContactFilterQuery( selectedFilters );
				} else {

					// A nearby category drops the earlier nearby filter whose label contains
					// "Near", adds the new label, and loads the contacts to match from the
					// "person" extra.
					if (cat.contains("near_by_loaction")) {

						if (!selectedFilters.contains(getIntent()
								.getStringExtra("nearby"))) {

							for (int j = 0; j < selectedFilters.size(); j++) {
								HashMap map = (HashMap) selectedFilters.get(j);
								if (map.get("nearby") != null) {
									if (((String) map.get("nearby"))
											.contains("Near")) {
										selectedFilters.remove(j);
										break;
									}
								}

							}

						}

						HashMap selectedFeatures = new HashMap();
						selectedFeatures.put("nearby", getIntent()
								.getStringExtra("nearby"));
						selectedFilters.add(selectedFeatures);

						nearbyFilterPending = true;
						nearbyPersons=(ArrayList)getIntent().getSerializableExtra("person");

						if (selectedFilters.size() >= 1) {
							try {
								query = 
									 db.buildContactFilterQuery( selectedFilters ); 

							} catch (NullPointerException ne) {

							}

						}

					} else {

						// An existing category filter with the same label is removed before the
						// label is added again, so it moves to the end of the list.
						if (!selectedFilters.contains(
								getIntent().getStringExtra("category"))) {
							for (int j = 0; j < selectedFilters.size(); j++) {
								HashMap map = (HashMap) selectedFilters.get(j);
								if (map.get("category") != null) {
									if (((String) map.get("category"))
											.equals(getIntent().getStringExtra(
													"category"))) {
										selectedFilters.remove(j);
										break;
									}

								}
							}
						}

						HashMap selectedFeatures = new HashMap();
						selectedFeatures.put("category", cat);
						selectedFilters.add(selectedFeatures);

						if(cat.contains("(")){
							cat = cat.substring(0,cat.indexOf("("));
						}
						query = 
									db.buildContactFilterQuery( selectedFilters );
					}

				}

			}
        
        	// query stays null only if building it failed, and then the empty state is shown.
        	if (query != null) {

			buildSelectionViews();
			 // Filters restored from an earlier visit may include a nearby one, so the whole list
			 // is scanned again before the rows are narrowed.
			 for (int j = 0; j < selectedFilters.size(); j++) {

		            if (((HashMap) selectedFilters.get(j)).containsKey("nearby")) {

		            	nearbyFilterPending = true;

		                break;

		            }

		        }

			try {
				
				persons = db.getContactsList(query);
				if(nearbyFilterPending){
					persons=filterByNearby(persons,nearbyPersons);
					nearbyFilterPending=false;
				}
			adapter = new ContactListAdapter(getParent(), persons);
			if(adapter.getCount() > 0){
				personList.setAdapter(adapter);
				
				noContactLayout.setVisibility(View.GONE);
				noContactShown = false;
				
				personList.setVisibility(View.VISIBLE);
			}else{
				personList.setVisibility(View.INVISIBLE);
				noContactShown = true;
				noContactLayout.setVisibility(View.VISIBLE);
				
			}
			} catch (NullPointerException npe) {
				noContactLayout.setVisibility(View.VISIBLE);
				noContactShown = true;
				npe.printStackTrace();
			}
		}else{
			noContactLayout.setVisibility(View.VISIBLE);
			noContactShown = true;
		}
        
        
        // The shared menu button on the tab host is pointed at this list's menu handler.
        actionButton = Tab.menuButton;
        actionButton.setOnClickListener(new ListMenuClickListener(this));
        
        personList.setOnItemClickListener(new ListItemClickListener(this,searchText));
        
        
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens db on each resume; loadContacts runs only when Tab.syncPending is set, and the
		// flag is then cleared.
		db = new LocalDatabase(List.this);
		db.open();
		if(Tab.syncPending){
			loadContacts();
			Tab.syncPending = false;
		}
		
	}
}
