/*
 * Opens a date picker for the birthdate field of the AddRecord screen. The picker starts on the
 * date in the field when that text parses with the user's configured date format, and otherwise on
 * whatever record.calendar already holds. The chosen date goes to the supplied OnDateSetListener,
 * while Cancel and Clear are handled by CancelDateListener and ClearDateListener.
 */
package com.cybevan.contacts;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class BirthdateClickListener implements View.OnClickListener {
	
	final AddRecord record;
	final DatePickerDialog.OnDateSetListener dateSetListener;
	
	BirthdateClickListener(AddRecord addRecordScreen, DatePickerDialog.OnDateSetListener onDateSet) {
		record = addRecordScreen;
		dateSetListener = onDateSet;
	}

	public void onClick(View v) {
		LocalDatabase.hideKeyboard(record.getParent());
		String formatStr = record.dbHelper.getDateFormat(AppConfig.userId);
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		// An empty field skips parsing, and a parse failure is ignored, so in both cases the
		// picker opens on the date record.calendar last held.
		if(!record.birthdateView.getText().toString().equals("")) {
			try {
				Date formatDate = sdf.parse(record.birthdateView.getText().toString());
				record.calendar.setTime(formatDate);
			} catch(Exception e) {										
			}
		}
		// Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so the month
		// passes through without adjustment.
		DatePickerDialog dateDialog = new DatePickerDialog(record.getParent(), dateSetListener, record.calendar.get(Calendar.YEAR), record.calendar.get(Calendar.MONTH), record.calendar.get(Calendar.DATE)); 
		// BUTTON2 and BUTTON3 are the negative and neutral buttons, so the positive button keeps
		// its default role of reporting the date through dateSetListener.
		dateDialog.setButton(AlertDialog.BUTTON2, "Cancel", new CancelDateListener(BirthdateClickListener.this, dateDialog));
		dateDialog.setButton(AlertDialog.BUTTON3, "Clear", new ClearDateListener(BirthdateClickListener.this, dateDialog));										
		dateDialog.show();										
	}
}
