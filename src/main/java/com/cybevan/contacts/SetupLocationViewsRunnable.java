/*
 * Wires up the location-search screen on the UI thread. It attaches the loaded country adapter and
 * registers the touch, selection and search handlers, each of which holds this runnable to reach
 * the shared screen.
 */
package com.cybevan.contacts;

class SetupLocationViewsRunnable implements Runnable
{

    final SearchByLocation location;

    SetupLocationViewsRunnable(SearchByLocation locationScreen)
    {
        super();
        location = locationScreen;
    }

    public void run()
    {
        location.countrySpinner.setAdapter(location.countryAdapter);
        location.countrySpinner.setOnTouchListener(new CountrySpinnerTouchListener(this));
        location.countrySpinner.setOnItemSelectedListener(new CountryItemSelectedListener(this));
        location.stateSpinner.setOnTouchListener(new StateSpinnerTouchListener(this));
        location.searchButton.setOnClickListener(new SearchLocationClickListener(this));
    }
}
