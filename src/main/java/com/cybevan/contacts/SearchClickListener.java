/*
 * Starts an address search. If the network is available, it hides the keyboard, copies the address
 * field text into activity.address and runs activity.locationTask on a new thread. Otherwise it
 * shows a long toast.
 */
package com.cybevan.contacts;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.cybevan.data.LocalDatabase;

class SearchClickListener implements OnClickListener {

	final SearchNearBy activity;

	SearchClickListener(SearchNearBy activityInstance) {
		this.activity = activityInstance;
	}

	@Override
	public void onClick(View v) {

		if (LocalDatabase.isNetworkAvailable(activity.getParent())) {

			LocalDatabase.hideKeyboard(activity.getParent());

			// The address is set before the thread starts, so the task sees the text from this
			// click.
			activity.address = activity.addressField.getText().toString();
			Thread workerThread = new Thread(activity.locationTask);
			workerThread.start();
		} else {

			Toast.makeText(activity.getParent(),
					"Internet connection is not available.", Toast.LENGTH_LONG)
					.show();
		}

	}

}
