package com.cybevan.contacts;

import android.view.View;
import android.view.View.OnClickListener;

import com.google.android.gms.maps.CameraUpdateFactory;

/**
 * Handles the my-location button.
 */
class MyLocationClickListener implements OnClickListener {

	final SearchNearBy activity;
	
	MyLocationClickListener(SearchNearBy activityInstance) {
		this.activity = activityInstance;
	}

	@Override
	public void onClick(View v) {

		// Passes the update from CameraUpdateFactory.zoomOut() straight to the map.
		activity.map
				.moveCamera(CameraUpdateFactory.zoomOut());

	}

}
