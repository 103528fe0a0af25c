package com.cybevan.contacts;

import android.view.View;

/**
 * Recentres the map using a camera update from the maps library.
 */
class LocateButtonClickListener implements View.OnClickListener
{

    final SearchNearBy searchNearBy;

    LocateButtonClickListener(SearchNearBy p1)
    {
        super();
        searchNearBy = p1;
    }

    public void onClick(View v)
    {
        searchNearBy.map.a(com.google.android.gms.maps.b.a());
    }
}
