/*
 * Selects the Work tab in the address search view. It sets activity.isFirstRun to false and
 * restyles both buttons: Work gets a green background, dark green text and a green shadow, while
 * Home gets a grey background, grey text and a white shadow.
 */
package com.cybevan.contacts;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

class WorkTabClickListener implements OnClickListener {

	final SearchNearBy activity;
	final Button homeButton;
	final Button workButton;

	WorkTabClickListener(SearchNearBy activityInstance, Button homeButtonInstance,
			Button workButtonInstance) {
		this.activity = activityInstance;
		this.homeButton = homeButtonInstance;
		this.workButton = workButtonInstance;
	}

	@Override
	public void onClick(View v) {

		// HomeTabClickListener sets this flag to true, so false marks Work as the tab chosen last.
		activity.isFirstRun = false;
		homeButton.setTextColor(Color.parseColor("#484848"));
		workButton.setTextColor(Color.parseColor("#0B583E"));
		homeButton.setShadowLayer(2.5F, 2, 2,
				Color.parseColor("#FFFFFF"));
		workButton.setShadowLayer(2.5F, 2, 2,
				Color.parseColor("#61BA9C"));

		workButton.setBackgroundResource(R.drawable.default_work_back_ground_green);
		homeButton.setBackgroundResource(R.drawable.default_home_background_gray);

	}

}
