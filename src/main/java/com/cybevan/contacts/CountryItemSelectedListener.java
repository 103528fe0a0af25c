/*
 * Refills the state spinner when a country is picked on the location-search screen. It builds a
 * union query of the distinct home and work states in that country, limited to the current user's
 * contacts with status 1 or 2, and stores the query on the shared screen. It runs that query
 * unless the placeholder entry is selected. For the placeholder, the state spinner gets only its
 * own placeholder.
 */
package com.cybevan.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import com.quabetra.AppConfig;

class CountryItemSelectedListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    final SetupLocationViewsRunnable parent;

    CountryItemSelectedListener(SetupLocationViewsRunnable setupStep)
    {
        super();
        parent = setupStep;
    }

    public void onItemSelected(AdapterView adapterView, View view, int pos, long id)
    {
        String countryName = parent.location.countrySpinner.getSelectedItem().toString();
        // quotes doubled so the name stays a valid SQL literal
        String countrySql = countryName.replace("'", "''");
        // The query is stored in the screen's shared query field even for the placeholder, which
        // never runs it. UNION also merges a state that appears as both a home and a work address.
        parent.location.query = (new StringBuilder("select distinct  home_address_state from contacts where home_address_country like('")).append(countrySql).append("')  AND user_id=").append(AppConfig.userId).append(" AND (status=1 OR status=2) union select distinct work_address_state from contacts where work_address_country like('").append(countrySql).append("')  AND user_id=").append(AppConfig.userId).append(" AND (status=1 OR status=2)").toString();
        if(!countryName.equals("Select Country"))
        {
            parent.location.states = parent.location.dataHelper.queryStates(parent.location.query);
            // A null result leaves the state spinner's previous adapter in place.
            if(parent.location.states != null)
            {
                parent.location.stateAdapter = new ArrayAdapter(parent.location.getParent(), R.layout.simple_spinner_for_search, parent.location.states);
                parent.location.stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                parent.location.stateSpinner.setAdapter(parent.location.stateAdapter);
            }
            return;
        } else
        {
            // A single-item list means the state spinner's touch check will refuse to open it.
            ArrayList list = new ArrayList();
            list.add("Select State");
            parent.location.stateAdapter = new ArrayAdapter(parent.location.getParent(), R.layout.simple_spinner_for_search, list);
            parent.location.stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            parent.location.stateSpinner.setAdapter(parent.location.stateAdapter);
            return;
        }
    }

    public void onNothingSelected(AdapterView adapterview)
    {
    }

}
