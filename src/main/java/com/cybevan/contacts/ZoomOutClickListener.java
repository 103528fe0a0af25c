package com.cybevan.contacts;

import android.view.View;
import android.view.View.OnClickListener;

import com.google.android.gms.maps.CameraUpdateFactory;

/**
 * Zooms the map out one level (the "-" button).
 */
class ZoomOutClickListener implements OnClickListener {

	final SearchNearBy activity;
	
	ZoomOutClickListener(SearchNearBy activityInstance) {
		this.activity = activityInstance;
	}

	/**
	 * moveCamera applies the change at once, without animation, and map is read from the screen at
	 * each click.
	 */
	@Override
	public void onClick(View v) {

		// Passes the update from CameraUpdateFactory.zoomOut() straight to the map.
		activity.map
				.moveCamera(CameraUpdateFactory.zoomOut());

	}

}
