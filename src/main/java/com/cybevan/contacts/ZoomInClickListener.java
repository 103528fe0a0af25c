/*
 * Uses moveCamera, so the zoom change is immediate rather than animated. The shared map field must
 * already be set when the button is clicked.
 */
package com.cybevan.contacts;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;

/**
 * Zooms the map in one level (the "+" button).
 */
class ZoomInClickListener implements View.OnClickListener
{

    final SearchNearBy searchNearBy;

    ZoomInClickListener(SearchNearBy nearByScreen)
    {
        super();
        searchNearBy = nearByScreen;
    }

    public void onClick(View v)
    {
        searchNearBy.map.moveCamera(CameraUpdateFactory.zoomIn());
    }
}
