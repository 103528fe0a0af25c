/*
 * Dismiss handler that records the "is_location_coach_mark_show" preference as true, stops the
 * countdown timer and closes the dialog.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;

class NearByCoachMarkDismissListener implements OnClickListener {

	final SearchNearBy activity;
	final CountDownTimer timer;
	final Dialog dialog;
	NearByCoachMarkDismissListener(SearchNearBy activityInstance, CountDownTimer timerInstance,
			Dialog dialogInstance) {
		this.activity = activityInstance;
	     this.timer=timerInstance;
	     this.dialog=dialogInstance;
	}

	@Override
	public void onClick(View v) {

		activity.prefsEditor = activity.prefs.edit();
		activity.prefsEditor.putBoolean("is_location_coach_mark_show",
				true);
		// commit writes synchronously, so the flag is stored before the dialog closes.
		activity.prefsEditor.commit();
		// Cancelling first stops the timer's onFinish from running after the dialog is gone.
		timer.cancel();
		dialog.dismiss();

	}

}
