/*
 * Background task that fetches the geocoding XML for activity.address and parses it into
 * activity.xmlDoc. It then posts activity.addressTask to the UI thread in every handled case:
 * success, null pointer and illegal argument.
 */
package com.cybevan.contacts;

class GeocodeRunnable implements Runnable {

	final SearchNearBy activity;
	
	GeocodeRunnable(SearchNearBy activityInstance) {
		this.activity = activityInstance;
	}

	@Override
	public void run() {

		try {

			activity.pendingText = activity.listHelper
					.fetchXml("http://maps.googleapis.com/maps/api/geocode/xml?address="
							+ activity.address + "&sensor=false");

			// Only this exact reply text skips parsing. In that case it clears useCurrentLocation
			// and leaves xmlDoc as it was.
			if (!activity.pendingText.equals("indra")) {

				activity.xmlDoc = activity.listHelper
						.parseXml(activity.pendingText);
			}

			else {

				SearchNearBy.useCurrentLocation = false;
			}

			activity.runOnUiThread(activity.addressTask);

		} catch (NullPointerException e) {

			activity.runOnUiThread(activity.addressTask);

		} catch (IllegalArgumentException e) {

			// pendingText is marked "invalid" before the task is posted.
			activity.pendingText = "invalid";
			activity.runOnUiThread(activity.addressTask);
		}
	}

}
