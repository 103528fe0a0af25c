/*
 * Opens a date picker for the sign-in birth date. It starts at the date typed in the field when
 * that text parses with signInActivity.dateFormatPattern, and otherwise at whatever
 * signInActivity.calendar already holds. Cancel and Clear buttons replace the defaults, and the
 * chosen date goes to the supplied OnDateSetListener.
 */
package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.View.OnClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class BirthDatePickerListener implements OnClickListener{

	final Sign_in signInActivity;
	final DatePickerDialog.OnDateSetListener listener;
	
	 BirthDatePickerListener(Sign_in signIn, DatePickerDialog.OnDateSetListener onSetListener) {
		 this.signInActivity = signIn;
		 this.listener = onSetListener;
		
	 }

	@Override
	public void onClick(View v) {

		
		SimpleDateFormat sdf = new SimpleDateFormat(signInActivity.dateFormatPattern);
		
        // Empty text leaves the calendar unchanged. Unparseable text does the same, because the
        // catch swallows the exception.
        if(!signInActivity.birthdate.getText().toString().equals("")){
         

			try {
				Date d = sdf.parse(signInActivity.birthdate.getText().toString());
				signInActivity.calendar.setTime(d);
			} catch (Exception e) {
		
			}

		}
		// Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no adjustment
		// is needed.
		DatePickerDialog dialog = new DatePickerDialog(signInActivity, listener,
				signInActivity.calendar.get(Calendar.YEAR),signInActivity.calendar.get(Calendar.MONTH), signInActivity.calendar.get(Calendar.DAY_OF_MONTH));
	
		dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", new ClearDateCancelListener(this, dialog));
		dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, "Clear", new ClearDateListener(this, dialog));
		// A new picker has no Cancel or Clear of its own yet.
		signInActivity.ignoreDateSet = false;
		dialog.show();
		
	}

}
