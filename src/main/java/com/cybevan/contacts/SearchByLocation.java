package com.cybevan.contacts;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;

import com.cybevan.data.LocalDatabase;
import com.quabetra.TabStateHelper;

public class SearchByLocation extends Activity implements View.OnClickListener 
{
	LocalDatabase dataHelper;

	ArrayAdapter countryAdapter;
	ArrayAdapter stateAdapter;
	
	Button homeAddressButton;
	Button workAddressButton;
	Button searchButton;
	
	Spinner countrySpinner;
	Spinner stateSpinner;
	
	String query = "";
	// The country selection, read on the UI thread before stateLoadTask starts.
	Object selectedCountry;
	
	ArrayList countries = new ArrayList();
	ArrayList states = new ArrayList();
	
	boolean homeSelected = true;
	
	/******************************************************************************
	 *
	 * Handler Routine to load the Contact Country List using the Local Database
	 *
	 ******************************************************************************/
	public Runnable countryLoadTask = new Runnable()
	{
		public void run()
		{
			final Cursor cursor = dataHelper.getContactsCountries();

			// The query runs on the worker thread, while the cursor is read and the lists are
			// changed on the UI thread, because the adapters are bound to these lists.
			runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					try
					{
						if(!cursor.isClosed() && cursor.getCount() > 0)
						{
							while (cursor.moveToNext())
							{
								int index = cursor.getColumnIndex(ContactTable.KEY_ADDRESS_COUNTRY);
								String key = cursor.getString(index).toString();

								if(!key.equals(""))
								{
									countries.add(key);
								}
							}
						}
					}
					catch(NullPointerException e)
					{
						//Do nothing
					}
					try
					{
						if(!cursor.isClosed())
						{
							cursor.close();
						}
					}
					catch(NullPointerException e)
					{
						//Do nothing
					}
					
					if(countries.size() != 0)
					{
						// With a single country there is nothing to choose, so the spinner is
						// hidden and stateLoadTask uses that one entry directly instead of the
						// spinner selection.
						if(countries.size()==1)
						{
							Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);
							countrySpinner.setVisibility(View.INVISIBLE);
							try
							{
								// States are loaded only after countries are final, since
								// stateLoadTask decides by countries.size() which country to
								// query.
								new Thread(stateLoadTask).start();
							}
							catch(NullPointerException e)
							{
								//Do nothing
							}
						}
						else
						{
							Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);
							// A "Select Country" header is added at index 0 only after sorting,
							// so it stays first and is selected until the user picks a country.
							countries.add(0,"Select Country");
							countryAdapter.notifyDataSetChanged();
							selectedCountry = countrySpinner.getSelectedItem();
								
							try
							{
								new Thread(stateLoadTask).start();
							}
							catch(NullPointerException e)
							{
								//Do nothing
							}
						}
					}
				}
			});
		}
	};
	
	
	/******************************************************************************
	 *
	 * Handler Routine to load the Contact State List using the Local Database
	 *
	 ******************************************************************************/
	public Runnable stateLoadTask = new Runnable()
	{
		public void run()
		{
			Cursor cursor;
			// This branch follows the same single-entry rule as countryLoadTask, where the country
			// spinner has been hidden. With several countries only a chosen country is queried: no
			// selection or the header has no states, and CountryItemSelectedListener loads them later.
			if(countries.size()==1)
			{
				cursor = dataHelper.getContactsStates(countries.get(0).toString());
			}
			else if(selectedCountry != null && !selectedCountry.equals("Select Country"))
			{
				cursor = dataHelper.getContactsStates(selectedCountry.toString());
			}
			else
			{
				return;
			}
			
			final Cursor statesCursor = cursor;
			runOnUiThread(new Runnable() {
				public void run() {
					
					try
					{
						if(!statesCursor.isClosed() && statesCursor.getCount() > 0)
						{
							while(statesCursor.moveToNext())
							{
								int index = statesCursor.getColumnIndex(ContactTable.KEY_ADDRESS_REGION);
								String key = statesCursor.getString(index).toString();
								
								if(!key.equals(""))
								{
									states.add(key);
								}
							}
						}
					}
					catch(NullPointerException e)
					{
						//Do nothing
					}
					try
					{
						if(!statesCursor.isClosed())
						{
							statesCursor.close();
						}
					}
					catch(NullPointerException e)
					{
						//Do nothing
					}
					
					if(states.size() != 0)
					{
						if(states.size() == 1)
						{
							Collections.sort(states, String.CASE_INSENSITIVE_ORDER);
							stateSpinner.setVisibility(View.INVISIBLE);
						}
						else
						{
							Collections.sort(states, String.CASE_INSENSITIVE_ORDER);
							// The "Select State" header is added at index 0 after sorting, so it
							// stays first; with one state, no header is added and the spinner is hidden.
							states.add(0,"Select State");
							
							stateAdapter.notifyDataSetChanged();
						}
					}
				}
			});
		}
	};
	
	
	/******************************************************************************
	 *
	 * Interface Method onBackPressed captures the Back button event
	 *
	 ******************************************************************************/
	@Override
	public void onBackPressed()
	{
		Tab.backFromCriteriaButton.performClick();
	}
	
	
	/******************************************************************************
	 *
	 * Override Function OnClick is used to capture the Touch event of the 
	 * Controls placed on the Activity
	 *
	 ******************************************************************************/
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.home_address_button)
		{
			homeSelected = true;
			homeAddressButton.setBackgroundResource(R.drawable.default_home_background_green);
			workAddressButton.setBackgroundResource(R.drawable.default_work_background_gray);

			homeAddressButton.setTextColor(Color.parseColor("#004F33"));
			homeAddressButton.setShadowLayer(0.5f, 1, 1, Color.parseColor("#57B695"));
			workAddressButton.setShadowLayer(0.5f, 1, 1, Color.parseColor("#FFFFFF"));
			workAddressButton.setTextColor(Color.parseColor("#3F3F3F"));
		}
		else
		{
			homeAddressButton.setTextColor(Color.parseColor("#3F3F3F"));
			workAddressButton.setTextColor(Color.parseColor("#004F33"));
			
			homeAddressButton.setShadowLayer(0.5f, 1, 1, Color.parseColor("#FFFFFF"));
			workAddressButton.setShadowLayer(0.5f, 1, 1, Color.parseColor("#57B695"));
			workAddressButton.setBackgroundResource(R.drawable.default_work_back_ground_green);
			homeAddressButton.setBackgroundResource(R.drawable.default_home_background_gray);
			
			homeSelected = false;
		}
	}
	
	
	/******************************************************************************
	 *
	 * Activity Lifecycle Method to Initialize the activity State
	 *
	 ******************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Inflating from the parent's context lets the layout sit inside the hosting tab group.
		LayoutInflater inflater = LayoutInflater.from(getParent());
		setContentView(inflater.inflate(R.layout.activity_search_by_location, null));
		
		// These statics set the contact group query to location search for the next search step;
		// homeSelected holds whether home or work addresses are chosen.
		ContactGroupActivity.queryType = 1;
		ContactGroupActivity.groupType = 4;
		
		dataHelper = new LocalDatabase(this);
		dataHelper.open();
		
		Tab.tabIndex = 5;
		TabStateHelper.setTabMode(5);
		
		homeAddressButton = (Button)findViewById(R.id.home_address_button);
		workAddressButton = (Button)findViewById(R.id.work_address_button);
		
		homeAddressButton.setOnClickListener(this);
		workAddressButton.setOnClickListener(this);
		
		countrySpinner = (Spinner)findViewById(R.id.dropdown_country);
		stateSpinner = (Spinner)findViewById(R.id.dropdown_state);
		
		searchButton = (Button)findViewById(R.id.search);
		
		// The country list loads off the UI thread; the state list loads in turn once it finishes.
		new Thread(null,new LoadCountriesRunnable(this)).start();
	};
}
