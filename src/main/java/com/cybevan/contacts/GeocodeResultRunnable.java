/*
 * Reads the geocoding response left in activity.pendingText and activity.xmlDoc. It then either
 * moves the camera to the first location found at zoom 12 or shows a long toast saying why it
 * cannot. Toasts and the map are used here, so this runs on the UI thread.
 */
package com.cybevan.contacts;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class GeocodeResultRunnable implements Runnable{

	final SearchNearBy activity;
	GeocodeResultRunnable(SearchNearBy activityInstance) {
		this.activity = activityInstance;
	}

	@Override
	public void run() {
		// The text "invalid" is what GeocodeRunnable stores after an IllegalArgumentException. In
		// that case no document is read and the user is asked for only city, state and country.
		if (!activity.pendingText.equals("invalid")) {

			NodeList nl = activity.xmlDoc.getElementsByTagName("location");

			// Only the first location element is used. If there are none, the address matched
			// nothing and a toast asks for a valid address.
			if (nl.getLength() > 0) {
				Node node = nl.item(0);
				Element e = (Element) node;
				// The parsed coordinates are kept in savedLatitude and savedLongitude, as well as
				// being used as the camera target.
				activity.savedLatitude = Double.parseDouble(activity.listHelper
						.getValue(e, "lat"));
				activity.savedLongitude = Double
						.parseDouble(activity.listHelper.getValue(e, "lng"));

				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(
								new LatLng(activity.savedLatitude, activity.savedLongitude))
						.zoom(12.0f).build();
				activity.map.moveCamera(CameraUpdateFactory
						.newCameraPosition(cameraPosition));

			} else {

				Toast
						.makeText(activity.getParent(),
								"Please Enter valid address", Toast.LENGTH_LONG)
						.show();
			}

		} else {

			Toast.makeText(activity.getParent(),
					"Enter only city,state and country name",
					Toast.LENGTH_LONG).show();
		}
	}

}
