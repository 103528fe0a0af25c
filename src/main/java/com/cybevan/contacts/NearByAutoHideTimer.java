/*
 * Countdown that shows the remaining whole seconds in timerText. When it ends, it clicks
 * closeButton, so hiding goes through that button's own handler.
 */
package com.cybevan.contacts;

import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

class NearByAutoHideTimer extends CountDownTimer {

	final SearchNearBy activity;
	final TextView timerText;
	final ImageView closeButton;
	NearByAutoHideTimer(SearchNearBy activityInstance,
	         long millisInFuture, long countDownInterval, TextView timerTextView,
             ImageView closeButtonImage) 
	{
	     super(millisInFuture, countDownInterval);
	     this.activity=activityInstance;
	     this.timerText=timerTextView;
	     this.closeButton=closeButtonImage;
	}

	@Override
	public void onFinish() {

		closeButton.performClick();
	}

	@Override
	public void onTick(long millisUntilFinished) {

		// Integer division truncates, so 4999 ms left shows as 4 sec.
		timerText.setText("Auto hide in: " + millisUntilFinished / 1000
				+ " sec");

	}


}
