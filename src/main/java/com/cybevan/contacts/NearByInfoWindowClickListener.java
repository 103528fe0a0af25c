package com.cybevan.contacts;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Stores the marker whose info window was tapped and starts postUpdateTask on a new thread.
 */
class NearByInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

	final SearchNearBy activity;
	
	NearByInfoWindowClickListener(SearchNearBy activityInstance) {
		this.activity = activityInstance;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

		marker.hideInfoWindow();
		// openRecordTask reads tappedMarker to find which marker was tapped.
		activity.tappedMarker = marker;
		// Each tap starts a new thread. Two quick taps start two tasks, and the second tap has
		// already replaced tappedMarker.
		Thread workerThread = new Thread(activity.postUpdateTask);
		workerThread.start();

	}

}
