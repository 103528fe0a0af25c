/*
 * Shows a list of events built from two database queries named in the launching intent, with the
 * rows for "query1" first and the rows for "query" after them. It opens its own LocalDatabase in
 * onCreate and closes it in onDestroy, and it updates the shared tab state of Events_main_activity
 * as it starts.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.cybevan.data.LocalDatabase;
import com.cybevan.data.EventListAdapter;
import com.quabetra.TabStateHelper;

import java.util.ArrayList;

public class Event_on_date extends Activity 
{	
    private ListView  listView;
    public static String query;
    public static String secondQuery;
    private ArrayList firstResults;
    ArrayList eventList;
	private EventListAdapter adapter;
	LocalDatabase db;
	
	@Override
	public void onBackPressed() 
	{
		// Back presses go to the hosting events activity instead of finishing this screen.
		Events_main_activity.instance.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.getParent().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
		setContentView(R.layout.activity_event_on_date);
		
		db= new LocalDatabase(this);

	    db.open();
		Events_main_activity.tabIndex = 2;
		Events_main_activity.viewMode=1;
		TabStateHelper.showEventsTab();
		
		Events_main_activity.currentTitle="Events";
		listView = (ListView)findViewById(R.id.event_on_particular_date);
		Events_main_activity.tabIndex=0;
	    firstResults = new ArrayList();
        eventList = new ArrayList();
        try 
        {
			query = getIntent().getStringExtra("query");
			secondQuery=getIntent().getStringExtra("query1");
			// Both query strings are kept in static fields, so they remain readable after this
			// screen is created.
			firstResults = db.queryEvents(query);
		    eventList = db.queryEvents(secondQuery);
		    
		    // The "query" rows are appended to the end of the "query1" list, so 3 and 2 rows give
		    // 5 entries with the "query1" rows first; a null first result adds nothing.
		    if(firstResults != null)
		    {
		    	for(int  i=0;i<firstResults.size();i++)
			    {
			    	eventList.add(firstResults.get(i));
			    }
		    }
			
		    adapter = new  EventListAdapter(Event_on_date.this, eventList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new EventOnDateItemClickListener(this));
		} 
        catch (NullPointerException e)
        {
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		db.close();
	}
}
