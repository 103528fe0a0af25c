package com.cybevan.contacts;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Saves the chosen point for the active tab, copies the parsed search fields, and drops an
 * "Address" pin.
 */
class AddressMarkerRunnable implements Runnable {

	final SearchNearBy activity;
	
	AddressMarkerRunnable(SearchNearBy activityInstance) {
		this.activity = activityInstance;
	}

	@Override
	public void run() {

		// The home tab stores the point as latitude and longitude; any other tab stores the same
		// two values in the accuracy and altitude fields.
		if (Tab.activeTab.equals("home")) {

			Tab.gpsLatitude = activity.currentPosition.a;
			Tab.gpsLongitude = activity.currentPosition.b;
		} else {
			Tab.gpsAccuracy = activity.currentPosition.a;
			Tab.gpsAltitude = activity.currentPosition.b;
		}
		// These statics must be set before the snippet below, which reads them.
		SearchNearBy.searchSort = activity.parser
				.getState();
		SearchNearBy.searchQuery = activity.parser
				.getStreet();
		SearchNearBy.searchType = activity.parser
				.getNeighborhood();
		SearchNearBy.searchArea = activity.parser
				.getCity();
		SearchNearBy.searchFilter = activity.parser
				.getPostalCode();
		SearchNearBy.searchCategory = activity.parser
				.getCountry();
		activity.pinDrawable = activity.getResources().getDrawable(
				R.drawable.default_blue1_pin);

		MarkerOptions options = new MarkerOptions();
		options.position(activity.currentPosition);
		options.a("Address");
		options.b(SearchNearBy.searchQuery + " , "
				+ SearchNearBy.searchType + " "
				+ SearchNearBy.searchArea + ", "
				+ SearchNearBy.searchSort + " "
				+ SearchNearBy.searchFilter + ", "
				+ SearchNearBy.searchCategory);

		options.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.default_blue1_pin));

		CameraPosition cameraPosition;

		float max = activity.map.getCameraPosition().b;
		// As in PlotMarkersRunnable, zoom is raised to 12 but never lowered.
		if (activity.map.getCameraPosition().b < 12) {
			max = 12;
		}

		cameraPosition = new CameraPosition.Builder().target(activity.currentPosition)
				.a(max).build();
		activity.map.a(CameraUpdateFactory.newCameraPosition(cameraPosition));
		activity.map.addMarker(options);

	}

}
