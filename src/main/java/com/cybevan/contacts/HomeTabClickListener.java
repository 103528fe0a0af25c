/*
 * Selects the Home tab in the address search view. It sets activity.isFirstRun to true and
 * restyles both buttons: Home gets a green background, dark green text and a green shadow, while
 * Work gets a grey background, grey text and a white shadow.
 */
package com.cybevan.contacts;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

class HomeTabClickListener implements OnClickListener {

	final SearchNearBy activity;
	final Button homeButton;
	final Button workButton;

	HomeTabClickListener(SearchNearBy activityInstance, Button homeButtonInstance,
			Button workButtonInstance) {
		this.activity = activityInstance;
		this.homeButton = homeButtonInstance;
		this.workButton = workButtonInstance;
	}

	@Override
	public void onClick(View v) {
		// WorkTabClickListener sets this same flag to false, so the flag tells which of the two
		// tabs was chosen last.
		activity.isFirstRun = true;

		homeButton.setBackgroundResource(R.drawable.default_home_background_green);
		workButton.setBackgroundResource(R.drawable.default_work_background_gray);
		homeButton.setTextColor(Color.parseColor("#0B583E"));
		homeButton.setShadowLayer(2.5F, 2, 2,
				Color.parseColor("#61BA9C"));
		workButton.setShadowLayer(2.5F, 2, 2,
				Color.parseColor("#FFFFFF"));
		workButton.setTextColor(Color.parseColor("#484848"));

	}

}
