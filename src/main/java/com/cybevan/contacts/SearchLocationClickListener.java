/*
 * Runs the location search from the chosen country and state. With a real country it clears
 * listOpened and builds a name-ordered contact query on the home or work address columns,
 * depending on homeSelected. The query is narrowed by state when a real state is chosen, stored on
 * the shared screen, and the list opens in the contacts group host with a category label.
 * Placeholder country entries only raise a toast.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.quabetra.AppConfig;

class SearchLocationClickListener implements android.view.View.OnClickListener
{

    final SetupLocationViewsRunnable parent;

    SearchLocationClickListener(SetupLocationViewsRunnable setupStep)
    {
        super();
        parent = setupStep;
    }

    public void onClick(View v)
    {
        // Holds the country name followed by " (Home)" or " (Work)".
        String addressType;
        String country = parent.location.countrySpinner.getSelectedItem().toString();
        // The raw names are used for the labels and placeholder checks; only the escaped copies go
        // into the SQL.
        String state = parent.location.stateSpinner.getSelectedItem().toString();
        // quotes doubled so the names stay valid SQL literals
        String countrySql = country.replace("'", "''");
        String stateSql = state.replace("'", "''");
        Intent i;
        Window window;
        View view;
        // These two placeholder strings are the only country values treated as no selection.
        if(!country.equals("Select Country") && !country.equals("No Country found"))
        {
            // Clearing listOpened before navigating lets List use the category below.
            Tab.listOpened = false;
            if(!state.equals("Select State"))
            {
                // homeSelected picks the home_address columns; otherwise the work_address columns
                // are searched.
                if(parent.location.homeSelected)
                {
                    parent.location.query = (new StringBuilder("SELECT first_name,last_name,phone_mobile,profile_image FROM contacts where home_address_country like('")).append(countrySql).append("') AND home_address_state like('").append(stateSql).append("') AND user_id=").append(AppConfig.userId).append(" AND (status=1 OR status=2) ORDER BY first_name ").toString();
                    addressType = (new StringBuilder(String.valueOf(country))).append(" (Home)").toString();
                } else
                {
                    parent.location.query = (new StringBuilder("SELECT first_name,last_name,phone_mobile,profile_image FROM contacts where work_address_country like('")).append(countrySql).append("') AND work_address_state like('").append(stateSql).append("') AND user_id=").append(AppConfig.userId).append(" AND (status=1 OR status=2) ORDER BY first_name ").toString();
                    addressType = (new StringBuilder(String.valueOf(country))).append(" (Work)").toString();
                }
                i = new Intent(parent.location, List.class);
                // With state "Ontario" and country "Canada" on home addresses, the category reads
                // "Ontario : Canada (Home)".
                i.putExtra("category", (new StringBuilder(String.valueOf(state))).append(" : ").append(addressType).toString());
                window = ContactGroupActivity.localActivityManager.startActivity("ReferenceName", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                view = window.getDecorView();
                ContactGroupActivity.parentActivity.setContentView(view);
                return;
            }
            // With the state placeholder chosen, the search covers the whole country and the
            // category is just the country label, such as "Canada (Work)".
            if(parent.location.homeSelected)
            {
                addressType = (new StringBuilder(String.valueOf(country))).append(" (Home)").toString();
                parent.location.query = (new StringBuilder("SELECT first_name,last_name,phone_mobile,profile_image FROM contacts where home_address_country like('")).append(countrySql).append("') AND user_id=").append(AppConfig.userId).append(" AND (status=1 OR status=2) ORDER BY first_name ").toString();
            } else
            {
                addressType = (new StringBuilder(String.valueOf(country))).append(" (Work)").toString();
                parent.location.query = (new StringBuilder("SELECT first_name,last_name,phone_mobile,profile_image FROM contacts where work_address_country like('")).append(countrySql).append("') AND user_id=").append(AppConfig.userId).append(" AND (status=1 OR status=2) ORDER BY first_name ").toString();
            }
            i = new Intent(parent.location, List.class);
            i.putExtra("category", addressType);
            window = ContactGroupActivity.localActivityManager.startActivity("ReferenceName", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            view = window.getDecorView();
            ContactGroupActivity.parentActivity.setContentView(view);
            return;
        }
        // Reached only for the two placeholder countries. "No Country found" gets a short toast
        // and "Select Country" a long one.
        if(country.equals("No Country found"))
        {
            Toast.makeText(parent.location.getParent(), "No country found", Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            Toast.makeText(parent.location.getApplicationContext(), "Please select country.", Toast.LENGTH_LONG).show();
            return;
        }
    }
}
