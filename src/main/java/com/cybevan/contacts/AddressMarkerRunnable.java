/*
 * Runs after an address has been resolved for activity.currentPosition. It copies the parsed
 * address parts from activity.parser into SearchNearBy's static found* fields, drops a blue pin
 * there with those parts as its snippet, and centres the camera on the point. It also stores the
 * coordinates in Tab's static fields, choosing the pair by Tab.activeTab. It touches the map, so
 * it has to run on the UI thread.
 */
package com.cybevan.contacts;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

class AddressMarkerRunnable implements Runnable {

	final SearchNearBy activity;
	
	AddressMarkerRunnable(SearchNearBy activityInstance) {
		this.activity = activityInstance;
	}

	@Override
	public void run() {

		// The "home" tab takes the coordinates as gpsLatitude and gpsLongitude. Any other tab puts
		// the same two values into gpsAccuracy and gpsAltitude.
		if (Tab.activeTab.equals("home")) {

			Tab.gpsLatitude = activity.currentPosition.latitude;
			Tab.gpsLongitude = activity.currentPosition.longitude;
		} else {
			Tab.gpsAccuracy = activity.currentPosition.latitude;
			Tab.gpsAltitude = activity.currentPosition.longitude;
		}
		SearchNearBy.foundState = activity.parser
				.getState();
		SearchNearBy.foundStreet = activity.parser
				.getStreet();
		SearchNearBy.foundNeighborhood = activity.parser
				.getNeighborhood();
		SearchNearBy.foundCity = activity.parser
				.getCity();
		SearchNearBy.foundPostalCode = activity.parser
				.getPostalCode();
		SearchNearBy.foundCountry = activity.parser
				.getCountry();
		activity.pinDrawable = activity.getResources().getDrawable(
				R.drawable.default_blue1_pin);

		MarkerOptions options = new MarkerOptions();
		options.position(activity.currentPosition);
		options.title("Address");
		// Any part that is null shows as the text "null" in the snippet, because Java string
		// concatenation writes it that way.
		options.snippet(SearchNearBy.foundStreet + " , "
				+ SearchNearBy.foundNeighborhood + " "
				+ SearchNearBy.foundCity + ", "
				+ SearchNearBy.foundState + " "
				+ SearchNearBy.foundPostalCode + ", "
				+ SearchNearBy.foundCountry);

		options.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.default_blue1_pin));

		CameraPosition cameraPosition;

		// The zoom is only ever raised, never lowered. For example, a current zoom of 9 becomes 12
		// and a zoom of 15 stays 15.
		float max = activity.map.getCameraPosition().zoom;
		if (activity.map.getCameraPosition().zoom < 12) {
			max = 12;
		}

		cameraPosition = new CameraPosition.Builder().target(activity.currentPosition)
				.zoom(max).build();
		activity.map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		activity.map.addMarker(options);

	}

}
