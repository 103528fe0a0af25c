package com.cybevan.contacts;

/**
 * Runs the nearby search for the chosen point off the UI thread.
 */
class SaveLocationRunnable implements Runnable {

	final SearchNearBy activity;
	
	SaveLocationRunnable(SearchNearBy activityInstance) {
		this.activity = activityInstance;
	}

	@Override
	public void run() {

	try {
				activity.parser.lookup(
						activity.currentPosition.latitude,
						activity.currentPosition.longitude);
				activity.runOnUiThread(activity.radiusTask);

			} catch (NullPointerException e) {

				// radiusTask runs even when the search throws, so the UI step always follows.
				activity.runOnUiThread(activity.radiusTask);

			}
		}
	}
