package com.cybevan.contacts;

import com.google.android.gms.maps.h;
import com.google.android.gms.maps.model.Marker;

/**
 * Stores the tapped marker and starts postUpdateTask on a new thread.
 */
class MapReadyCallback implements h {

	final SearchNearBy activity;
	
	MapReadyCallback(SearchNearBy activityInstance) {
		this.activity = activityInstance;
	}

	@Override
	public void a(Marker circle) {

		circle.c();
		// openRecordTask reads radiusCircle to find which marker was tapped.
		activity.radiusCircle = circle;
		Thread workerThread = new Thread(activity.postUpdateTask);
		workerThread.start();

	}

}
