/*
 * Copies each location fix into the activity's shared latitude, longitude and LatLng fields.
 * PointAddressLookupRunnable reads that LatLng as the point whose address it looks up.
 */
package com.cybevan.contacts;

import android.location.Location;
import android.location.LocationListener;

import com.google.android.gms.maps.model.LatLng;

/**
 * Keeps the screen's current position at the latest location fix.
 */
class LocationUpdateListener implements LocationListener {

	final SearchNearBy activity;

	LocationUpdateListener(SearchNearBy activityInstance) {
		this.activity = activityInstance;
	}

	@Override
	public void onLocationChanged(Location location) {
		activity.currentLatitude = location.getLatitude();
		activity.currentLongitude = location.getLongitude();
		// Built from the two values just stored, so currentPosition agrees with currentLatitude
		// and currentLongitude.
		activity.currentPosition = new LatLng(activity.currentLatitude, activity.currentLongitude);
	}
}
