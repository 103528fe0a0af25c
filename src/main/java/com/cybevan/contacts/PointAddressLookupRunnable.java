package com.cybevan.contacts;

/**
 * Looks up the address of the chosen point off the UI thread, then runs addressMarkerTask.
 */
class PointAddressLookupRunnable implements Runnable {

	final SearchNearBy activity;
	
	PointAddressLookupRunnable(SearchNearBy activityInstance) {
		this.activity = activityInstance;
	}

	@Override
	public void run() {

	try {
				// Only NullPointerException is caught below. Any other exception ends the thread
				// without posting addressMarkerTask.
				activity.parser.lookup(
						activity.currentPosition.latitude,
						activity.currentPosition.longitude);
				activity.runOnUiThread(activity.addressMarkerTask);

			} catch (NullPointerException e) {

				// addressMarkerTask runs even when the lookup throws, so the UI step always follows.
				activity.runOnUiThread(activity.addressMarkerTask);

			}
		}
	}
