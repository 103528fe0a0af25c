/*
 * Runs a radius search from the near-by dialog. It parses the typed kilometres and picks home or
 * work coordinates depending on isFirstRun. It loads the user's contacts with status 1 or 2 along
 * with matching coordinate rows, and keeps those closer to the current position than the radius.
 * On any hit it draws a circle on the map and posts the marker task. Each failure path clears the
 * field and reports through its hint rather than a toast.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.gms.maps.model.CircleOptions;

import java.util.ArrayList;

import com.quabetra.AppConfig;

class RadiusSearchClickListener implements View.OnClickListener
{

    final SearchNearBy searchNearBy;
    final EditText radiusInput;
    final Dialog dialog;

    RadiusSearchClickListener(SearchNearBy nearByScreen, EditText radiusField, Dialog radiusDialog)
    {
        super();
        searchNearBy = nearByScreen;
        radiusInput = radiusField;
        dialog = radiusDialog;
    }

    public void onClick(View v)
    {
        try
        {
            // The parsed value is stored before it is checked, so a zero or negative radius still
            // remains in radiusKm.
            searchNearBy.radiusKm = Float.parseFloat(radiusInput.getText().toString());
        }
        catch(NumberFormatException nufe)
        {
            // Empty or non-numeric text ends up here and leaves radiusKm at its earlier value.
            radiusInput.setHint("Only number is allow");
            radiusInput.setText("");
            return;
        }
        if(searchNearBy.radiusKm > 0F)
        {
            // earth radius scaled to the circle of latitude (degrees converted to radians)
            searchNearBy.parallelRadius = 6378137D * Math.cos(((searchNearBy.PI * searchNearBy.currentLatitude) / 180D));
            // At a current latitude of 60 degrees the cosine is 0.5, so parallelRadius is
            // 3189068.5 while earthRadius keeps the full value.
            searchNearBy.earthRadius = 6378137D;
            // A 2.5 km radius becomes 2500, the value each distance below is compared against.
            searchNearBy.radiusMeters = searchNearBy.radiusKm * 1000F;
            // isFirstRun selects home coordinates when true and work coordinates otherwise. Both
            // queries use the same user and status filter.
            if(searchNearBy.isFirstRun)
            {
                searchNearBy.latLngQuery = (new StringBuilder("select contact_id,home_address_latitude,home_address_longitude from contacts where user_id=")).append(AppConfig.userId).append(" AND (status=1 OR status=2) ").toString();
                searchNearBy.contactQuery = (new StringBuilder("select contact_id,first_name,last_name,phone_mobile,profile_image,home_address_latitude,home_address_longitude from contacts where user_id=")).append(AppConfig.userId).append(" AND (status=1 OR status=2) ").toString();
            } else
            {
                searchNearBy.latLngQuery = (new StringBuilder("select contact_id,work_address_latitude,work_address_longitude from contacts where user_id=")).append(AppConfig.userId).append(" AND (status=1 OR status=2) ").toString();
                searchNearBy.contactQuery = (new StringBuilder("select contact_id,first_name,last_name,phone_mobile,profile_image,work_address_latitude,work_address_longitude from contacts where user_id=")).append(AppConfig.userId).append(" AND (status=1 OR status=2) ").toString();
            }
            SearchNearBy.nearbyResults = searchNearBy.dbHelper.getContactsList(searchNearBy.contactQuery);
            searchNearBy.results = searchNearBy.dbHelper.queryLatLngs(searchNearBy.latLngQuery);
            ArrayList contactsInRange = new ArrayList();
            ArrayList pointsInRange = new ArrayList();
            if(SearchNearBy.nearbyResults != null)
            {
                // The loop walks nearbyResults and reads results at the same index. Both queries
                // must therefore return the same contacts in the same order, and results must be
                // at least as long.
                for(int i = 0; i < SearchNearBy.nearbyResults.size(); i++)
                {
                    double distance = SearchNearBy.distanceBetween(searchNearBy.currentPosition, searchNearBy.results.get(i));
                    // The test is strictly less than, so a contact exactly on the radius is left
                    // out.
                    if(distance < searchNearBy.radiusMeters)
                    {
                        contactsInRange.add(SearchNearBy.nearbyResults.get(i));
                        pointsInRange.add(searchNearBy.results.get(i));
                    }
                }

                // Both lists are replaced by their filtered copies. NearMeClickListener later
                // passes the contact list on as the person extra.
                SearchNearBy.nearbyResults = contactsInRange;
                searchNearBy.results = pointsInRange;
                if(searchNearBy.results.size() > 0)
                {
                    // Hiding the keyboard is best effort. A dialog with no focused view throws
                    // NullPointerException, which is swallowed.
                    try
                    {
                        InputMethodManager imm = (InputMethodManager)searchNearBy.getParent().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    catch(NullPointerException nullpointerexception) { }
                    // The circle is centred on the current position and uses the same metre radius
                    // as the filter.
                    CircleOptions options = new CircleOptions();
                    options.center(searchNearBy.currentPosition).radius(searchNearBy.radiusMeters).strokeColor(Color.parseColor("#045290")).fillColor(Color.parseColor("#90409E7C")).strokeWidth(1.0F);
                    searchNearBy.map.addCircle(options);
                    searchNearBy.runOnUiThread(searchNearBy.plotMarkersTask);
                    // The dialog closes only on success. The other branches keep it open so the
                    // user can try again.
                    dialog.dismiss();
                } else
                {
                    // Contacts loaded, but none fell within range.
                    radiusInput.setHint("No contact found");
                    radiusInput.setText("");
                }
            } else
            {
                // getContactsList returned null.
                radiusInput.setHint("No contact found");
                radiusInput.setText("");
            }
        } else
        {
            radiusInput.setHint("Please enter valid radius. ");
            radiusInput.setText("");
        }
    }
}
