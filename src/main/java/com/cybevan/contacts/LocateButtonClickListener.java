package com.cybevan.contacts;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;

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
        searchNearBy.map.moveCamera(CameraUpdateFactory.zoomIn());
    }
}
