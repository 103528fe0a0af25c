/*
 * Opens a date picker for the Sign_in birthdate field. It starts at the date already typed there
 * when that text parses with the screen's date pattern, and otherwise at the Sign_in calendar's
 * current value.
 */
package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class DateFieldClickListener implements View.OnClickListener {
    final Sign_in signIn;
    final DatePickerDialog.OnDateSetListener dateSetListener;

    DateFieldClickListener(Sign_in sign_in, DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.signIn = sign_in;
        this.dateSetListener = onDateSetListener;
    }

    @Override
    public void onClick(View view) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(signIn.dateFormatPattern);
        if (!signIn.birthdate.getText().toString().equals("")) {
            try {
                Date date = dateFormat.parse(signIn.birthdate.getText().toString());
                // The shared calendar keeps this date, so the picker below opens on it; unparsable
                // text leaves the calendar as it was.
                signIn.calendar.setTime(date);
            } catch (Exception e) {
                // Handle exception silently
            }
        }
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so the month
        // is passed unchanged.
        DatePickerDialog datePickerDialog = new DatePickerDialog(signIn, dateSetListener,
            signIn.calendar.get(Calendar.YEAR), signIn.calendar.get(Calendar.MONTH), signIn.calendar.get(Calendar.DAY_OF_MONTH));
        // Both Cancel and Clear set ignoreDateSet and empty the birthdate field before dismissing
        // the picker.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new CancelDateListener(this, datePickerDialog));
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Clear", new SignInClearDateListener(this, datePickerDialog));
        // A new picker has no Cancel or Clear of its own yet.
        signIn.ignoreDateSet = false;
        datePickerDialog.show();
    }
}
