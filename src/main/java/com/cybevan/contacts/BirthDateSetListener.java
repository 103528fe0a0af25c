/*
 * Handles a date picked in the profile editor's birth date dialog: it copies the date into
 * profile.calendar, rejects a date after now with a toast, and otherwise shows it in birthdateView
 * in the format stored for AppConfig.userId. The calendar is set before the check, so it keeps a
 * rejected future date too.
 */
package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.quabetra.AppConfig;

class BirthDateSetListener implements DatePickerDialog.OnDateSetListener 
{
	final EditProfile profile;
	
	BirthDateSetListener(EditProfile profile)
	{
		super();
		this.profile = profile;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) 
	{
    	//--------update date and display-----------------//
		profile.calendar.set(Calendar.YEAR, year);
    	profile.calendar.set(Calendar.MONTH, monthOfYear);
    	profile.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    	// DatePicker months are zero-based, so monthOfYear 0 (January) becomes 1 for the text.
    	int month = monthOfYear + 1;
    	//======check for future dates========//
		Calendar currentCalendar=Calendar.getInstance();
		if (currentCalendar.before(profile.calendar)) 
    	{
    		Toast.makeText(profile.getApplicationContext(), "Future date is not allowed for birth date. Please add valid birth date.", Toast.LENGTH_LONG).show();
    	}
    	else
    	{
			String date="",currentFormat = profile.profileDb.getDateFormat(AppConfig.userId);
	    	SimpleDateFormat newDateFormat = new SimpleDateFormat(currentFormat);
	    	date=year + "-" + month + "-" + dayOfMonth;
	        // Example: 2001, monthOfYear 11, day 3 with MM-dd-yyyy builds 12-3-2001, and the parse
	        // then format below pads it to 12-03-2001. An unlisted format keeps the year-first
	        // string, and on a ParseException that unpadded text is shown.
	        if(currentFormat.equals("yyyy-MM-dd"))
	        	date=year + "-" + month + "-" + dayOfMonth;
	        else if(currentFormat.equals("MM-dd-yyyy"))
	        	date=month + "-" + dayOfMonth + "-" + year;
	        else if(currentFormat.equals("dd-MM-yyyy"))
	        	date=dayOfMonth + "-" + month  + "-" + year;
	    	try 
			{
	    		date=newDateFormat.format(newDateFormat.parse(date));
			} 
			catch (ParseException e) 
			{
				e.printStackTrace();
			}
	        profile.birthdateView.setText(date);
    	}
    }
}
