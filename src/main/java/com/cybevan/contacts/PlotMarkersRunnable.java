/*
 * Plots nearby-search results on the map. Each position in activity.results gets a pink pin titled
 * with the contact's name and showing the mobile number, and each pin is recorded in
 * activity.markers so a tap can be traced back to its ContactItem. A blue "You are here" pin then
 * goes at activity.currentPosition, the camera is centred there at zoom 12 or more, and the street
 * button is clicked. With no results list, the list button is hidden instead.
 */
package com.cybevan.contacts;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import com.cybevan.data.ContactItem;

class PlotMarkersRunnable implements Runnable{

	final SearchNearBy activity;
	
	PlotMarkersRunnable(SearchNearBy activityInstance) {
		this.activity = activityInstance;
	}

	@Override
	public void run() {
		// An empty but non-null list still adds the user's pin and clicks the street button.
		if(activity.results!=null){
		for (int index = 0; index < activity.results.size(); index++) {

			// Positions come from activity.results and contacts from the static
			// SearchNearBy.nearbyResults at the same index. The two lists must line up, and
			// nearbyResults must be at least as long as results.
			ContactItem currentItem = SearchNearBy.nearbyResults
					.get(index);
			String title = currentItem.getName();
			String snippet = currentItem.getMobile();
			String imageName = currentItem.getImageName();
			LatLng currentPos = activity.results.get(index);

			MarkerOptions options = new MarkerOptions();
			options.position(currentPos);
			options.title(title);
			options.snippet(snippet);
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.default_pink_pin));

			CameraPosition cameraPosition = new CameraPosition.Builder().target(
					activity.currentPosition).build();
			activity.map.moveCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));
			Marker mark = activity.map.addMarker(options);

			activity.markers.put(mark, currentItem);

		}

		MarkerOptions options = new MarkerOptions();
		options.position(activity.currentPosition);

		options.title("You are here");
		options.icon(BitmapDescriptorFactory.fromResource(R.drawable.default_blue1_pin));
		CameraPosition cameraPosition;

		// The zoom is only raised. For example, 9 becomes 12 and 15 stays 15.
		float max = activity.map.getCameraPosition().zoom;
		if (activity.map.getCameraPosition().zoom < 12) {
			max = 12;
		}

		cameraPosition = new CameraPosition.Builder().target(activity.currentPosition)
				.zoom(max).build();
		activity.map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

		// The user's pin also gets an entry in markers, built with the profile image from
		// dbHelper. Lookups by that marker therefore find an item instead of null.
		activity.markers
				.put(activity.map.addMarker(options), new ContactItem(0, null, null,
						activity.dbHelper.getUserProfileImage()));

		// performClick runs the street button's own click handler once plotting is done.
		activity.streetButton.performClick();
		}
		else{
// A null results list hides Tab.showListButton and adds no markers.
Tab.showListButton.setVisibility(View.GONE);
			

		}
}
}
