/*
 * On a map tap, clears all markers and stores the tapped point as activity.currentPosition. It
 * then sets useCurrentLocation and starts activity.addressLookupTask on a new background thread.
 */
package com.cybevan.contacts;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapClickListener implements GoogleMap.OnMapClickListener {

	final SearchNearBy activity;

	MapClickListener(SearchNearBy activityInstance) {

		this.activity = activityInstance;

	}

	@Override
	public void onMapClick(LatLng latLng) {

		
		activity.map.clear();
		activity.currentPosition = latLng;
		SearchNearBy.useCurrentLocation = true;

		new Thread(activity.addressLookupTask).start();

	}

}
