package com.cybevan.contacts;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Stores the tapped marker and starts postUpdateTask on a new thread.
 */
class MapReadyCallback implements GoogleMap.OnInfoWindowClickListener {

	final SearchNearBy activity;
	
	MapReadyCallback(SearchNearBy activityInstance) {
		this.activity = activityInstance;
	}

	@Override
	public void onInfoWindowClick(Marker circle) {

		circle.hideInfoWindow();
		// openRecordTask reads radiusCircle to find which marker was tapped.
		activity.radiusCircle = circle;
		Thread workerThread = new Thread(activity.postUpdateTask);
		workerThread.start();

	}

}
