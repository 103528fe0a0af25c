/*
 * Opens a screen inside ContactGroupActivity's local activity manager, chosen by the launching
 * intent's extras. From the detail flow with call_from_add, it copies the last found address into
 * Tab's home or work fields, chosen by Tab.activeTab, and opens AddRecord. Otherwise, if there are
 * nearby results and the tapped marker is a contact, it opens Detail for that contact. The new
 * window's decor view becomes the parent activity's content.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;
import android.view.Window;

class OpenRecordRunnable implements Runnable {

	final SearchNearBy activity;

	OpenRecordRunnable(SearchNearBy activityInstance) {

		this.activity = activityInstance;
	}

	@Override
	public void run() {

		Tab.searchActive = true;
		
		// call_from_detail without call_from_add does nothing.
		if(activity.getIntent().getBooleanExtra("call_from_detail", false)){
			
			if(activity.getIntent().getBooleanExtra("call_from_add", false)){

			// A NullPointerException in this block is caught and ignored, so the fields already
			// copied stay set.
			try {
				
				if (Tab.activeTab.equals("home")) {
					Tab.homeAddressLine1 = SearchNearBy.foundStreet;
					Tab.homeAddressLine2 = SearchNearBy.foundNeighborhood;
					Tab.homeCity = SearchNearBy.foundCity;
					Tab.homeZipcode = SearchNearBy.foundPostalCode;
					Tab.homeCountry = SearchNearBy.foundCountry;
					Tab.homeState = SearchNearBy.foundState;

				} else {
					Tab.workAddressLine1 = SearchNearBy.foundStreet;
					Tab.workAddressLine2 = SearchNearBy.foundNeighborhood;
					Tab.workCity = SearchNearBy.foundCity;
					Tab.workZipcode = SearchNearBy.foundPostalCode;
					Tab.workCountry = SearchNearBy.foundCountry;
					Tab.workState = SearchNearBy.foundState;
				}
				Tab.searchActive = true;

				Intent intent = new Intent(activity, AddRecord.class);
				Window window = ContactGroupActivity.localActivityManager
						.startActivity(
								"ReferenceName",
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

				View view = window.getDecorView();
				ContactGroupActivity.parentActivity.setContentView(view);

			}
			catch(NullPointerException ex)
			{
				
			}
		}}
		else {
		if (SearchNearBy.nearbyResults.size() > 0) {
			// The user's own pin, titled "You are here", opens nothing.
			if (!activity.tappedMarker.getTitle().equals("You are here")) {

				int userId = activity.markers.get(activity.tappedMarker)
						.getId();
				// An id of -1 opens nothing. Otherwise the id is passed both as the "record_id"
				// extra and through the static Detail.contactId.
				if (userId != -1) {

					Detail.nearBy = true;
					Intent intent = new Intent(activity, Detail.class);
					intent.putExtra("record_id", userId);
					Detail.contactId = userId;
					intent.putExtra("is_search_nearby", true);
					Window window = ContactGroupActivity.localActivityManager
							.startActivity(
									"ReferenceName",
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

					View view = window.getDecorView();
					ContactGroupActivity.parentActivity.setContentView(view);
				}
			}
		}
	}}
}
