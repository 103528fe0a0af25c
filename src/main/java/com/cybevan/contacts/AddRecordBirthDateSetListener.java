/*
 * Handles a date picked for the add-record birth date: it copies the date into the shared
 * record.calendar, rejects a date after now with a toast, and otherwise shows it in
 * record.birthdateView in the user's stored date format. The calendar is set before the future
 * check, so it keeps the picked date even when that date is rejected.
 */
package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.quabetra.AppConfig;

class AddRecordBirthDateSetListener implements DatePickerDialog.OnDateSetListener 
{
	final AddRecord record;
	
	AddRecordBirthDateSetListener(AddRecord record)
	{
		super();
		this.record = record;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) 
	{
    	//--------update date and display-----------------//
		record.calendar.set(Calendar.YEAR, year);
		record.calendar.set(Calendar.MONTH, monthOfYear);
		record.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    	// DatePicker months are zero-based, so monthOfYear 4 (May) becomes 5 for the text.
    	int month = monthOfYear + 1;
    	//======check for future dates========//
		Calendar currentCalendar=Calendar.getInstance();
		if (currentCalendar.before(record.calendar)) 
    	{
    		Toast.makeText(record.getApplicationContext(), "Future date is not allowed for birth date. Please add valid birth date.", Toast.LENGTH_LONG).show();
    	}
    	else
    	{
			String date="",currentFormat = record.dbHelper.getDateFormat(AppConfig.userId);
	    	SimpleDateFormat newDateFormat = new SimpleDateFormat(currentFormat);
	    	date=year + "-" + month + "-" + dayOfMonth;
	        // Example: 1990, monthOfYear 4, day 7 with dd-MM-yyyy builds 7-5-1990, and the parse
	        // then format below pads it to 07-05-1990. Any other format keeps the year-first
	        // string, and if parsing throws, that unpadded text is shown.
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
	        record.birthdateView.setText(date);
    	}
    }
}
