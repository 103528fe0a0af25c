/*
 * Opens the birth-date picker on the AddRecord screen. It hides the keyboard, reads the user's
 * date format from dbHelper, and seeds recordActivity.calendar from birthdateView's text when that
 * text parses. It then shows a DatePickerDialog with custom Cancel and Clear buttons, and the
 * picked date goes to the supplied OnDateSetListener.
 */
package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.View.OnClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

class DatePickerClickListener implements OnClickListener {
	 
	final AddRecord recordActivity;
	final DatePickerDialog.OnDateSetListener listener;
	
	 DatePickerClickListener(AddRecord activity, DatePickerDialog.OnDateSetListener onSetListener) {
		 
		 this.recordActivity = activity;
		 this.listener = onSetListener;
	 }


	@Override
	public void onClick(View v) {

	LocalDatabase.hideKeyboard(recordActivity.getParent());
		
		
		// The pattern is read for AppConfig.userId on every click, so a changed format applies the
		// next time the picker opens.
		String dateFormatPattern = recordActivity.dbHelper.getDateFormat(AppConfig.userId);
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern);
		 
		// Empty or unparseable text leaves the calendar as it was, because parse failures are
		// swallowed.
		if(!recordActivity.birthdateView.getText().toString().equals("")){
         

         
			try {
				Date d = sdf.parse(recordActivity.birthdateView.getText().toString());
				recordActivity.calendar.setTime(d);
			} catch (Exception e) {
		
			}

		}

				
		// The dialog is built on getParent(), the activity hosting this screen, and not on
		// recordActivity itself.
		DatePickerDialog dialog = new DatePickerDialog(recordActivity.getParent(), listener,
				recordActivity.calendar.get(Calendar.YEAR),recordActivity.calendar.get(Calendar.MONTH), recordActivity.calendar.get(Calendar.DAY_OF_MONTH));
	
		dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", new DismissListener(this, dialog));
		dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, "Clear", new ClearDatePickerListener(this, dialog));
		dialog.show();
		
		
	}

}
