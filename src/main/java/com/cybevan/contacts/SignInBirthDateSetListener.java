/*
 * Receives the date chosen in the sign-in birth-date picker and stores it in
 * signInActivity.calendar. Unless ignoreDateSet is set, it writes the date to the birthdate field
 * in the user's format. Future dates are rejected with a toast.
 */
package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.quabetra.AppConfig;

class SignInBirthDateSetListener implements DatePickerDialog.OnDateSetListener{

	final Sign_in signInActivity;
	
	 SignInBirthDateSetListener(Sign_in signIn) {
		 this.signInActivity = signIn;
		 
		
	 }
	 
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		signInActivity.calendar.set(Calendar.YEAR, year);
		signInActivity.calendar.set(Calendar.MONTH, monthOfYear);
		signInActivity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		// DatePicker months are zero-based, so June arrives as 5 and is written as 6.
		int month = monthOfYear + 1;
		int day = dayOfMonth;
		
		Calendar c = Calendar.getInstance();
		// The calendar already holds the picked date here, so a rejected future date stays in it.
		// The next picker opens there unless the field's text parses first.
		if(c.before(signInActivity.calendar)){
			
			Toast.makeText(signInActivity.getApplicationContext(), "Future date is not allowed for birth date. Please add valid birth date.", Toast.LENGTH_LONG).show();
		}
		
		else{
		
		SimpleDateFormat sdf = new SimpleDateFormat(signInActivity.dateFormatPattern);
		// The numbers are joined in the order AppConfig.dateFormat names. For example, day 7 and
		// month 3 under "d-m-Y" give "7-3-" followed by the year. Any other format falls back to
		// year-month-day.
		String date = year + "-" + month + "-" + day;
		if(AppConfig.dateFormat.equals("d-m-Y")){
			date = day + "-" +month+ "-" + year;
		}
		else if(AppConfig.dateFormat.equals("Y-m-d")){
			date = year + "-" +month+ "-" + day;
		}
		else if(AppConfig.dateFormat.equals("m-d-Y")){
			date = month + "-" +day+ "-" + year;
		}
		try {
			// Parsing and re-formatting with dateFormatPattern normalises the text. If parsing
			// fails, the trace is printed and the joined text is kept unformatted.
			date = sdf.format(sdf.parse(date));
		} catch (ParseException e) {

			e.printStackTrace();
		}
		// ignoreDateSet is set by Cancel or Clear, so the date set after those buttons does not refill
		// the field.
		if(!signInActivity.ignoreDateSet){
			
			signInActivity.birthdate.setText(date);
		
		}
		// The flag is cleared after each accepted date, so it suppresses only one callback.
		signInActivity.ignoreDateSet = false;
	}
	}

}
