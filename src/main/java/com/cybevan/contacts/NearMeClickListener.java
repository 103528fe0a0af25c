/*
 * Opens the contact list with the near-by results once a positive radius has been set; with a
 * radius of zero or less the click does nothing. The list starts in the contacts group host with a
 * category key, the filtered people and a title built from the radius.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;

class NearMeClickListener implements View.OnClickListener
{

    final SearchNearBy searchNearBy;

    NearMeClickListener(SearchNearBy nearByScreen)
    {
        super();
        searchNearBy = nearByScreen;
    }

    public void onClick(View v)
    {
        if(searchNearBy.radiusKm > 0.0F)
        {
            Tab.listOpened = false;
            Intent i = new Intent(searchNearBy.getParent(), List.class);
            i.putExtra("category", "near_by_loaction");
            i.putExtra("person", SearchNearBy.nearbyResults);
            // For a radius of 2.5 the title reads "Near Me (2.5 K.M.)".
            i.putExtra("nearby", (new StringBuilder("Near Me (")).append(searchNearBy.radiusKm).append(" K.M.)").toString());
            android.view.Window window = ContactGroupActivity.localActivityManager.startActivity("ReferenceName", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            android.view.View view = window.getDecorView();
            ContactGroupActivity.parentActivity.setContentView(view);
        }
    }
}
