/*
 * Loads the distinct home and work countries of the current user's contacts with status 1 or 2,
 * and wraps them in a spinner adapter off the UI thread. It then posts the view-wiring step to the
 * UI thread, where the adapter is actually attached.
 */
package com.cybevan.contacts;

import android.widget.ArrayAdapter;

import com.quabetra.AppConfig;

class LoadCountriesRunnable implements Runnable
{

    final SearchByLocation location;

    LoadCountriesRunnable(SearchByLocation locationScreen)
    {
        super();
        location = locationScreen;
    }

    public void run()
    {
        location.query = (new StringBuilder("select distinct  home_address_country from contacts where user_id=")).append(AppConfig.userId).append(" AND (status=1 OR status=2)  union select distinct work_address_country from contacts where user_id=").append(AppConfig.userId).append(" AND (status=1 OR status=2)").toString();
        location.countries = location.dataHelper.queryCountries(location.query);
        if(location.countries != null)
        {
            for(int i = 0; i < location.countries.size(); i++)
            {
                // UNION removes duplicate rows, so at most one empty name can appear. Breaking
                // right after removal also avoids skipping the element that shifts into index i.
                if(((String)location.countries.get(i)).equals(""))
                {
                    location.countries.remove(i);
                    break;
                }
            }

            location.countryAdapter = new ArrayAdapter(location.getParent(), R.layout.simple_spinner_for_search, location.countries);
            location.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        // Posted whether or not countries loaded. With a null list, the spinner gets
        // countryAdapter as it stood before.
        location.runOnUiThread(new SetupLocationViewsRunnable(location));
    }
}
