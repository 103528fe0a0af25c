/*
 * Opens the profile birth date picker and starts it on the date already shown when that text
 * parses. It also wires Cancel and Clear buttons to the dialog. The set listener comes from the
 * caller, so the picked date reaches the profile only through that listener.
 */
package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Same behaviour as BirthDateTextClickListener, opened from the picker icon instead. It is paired with
 * the Icon* cancel and clear listeners.
 */
class BirthDateIconClickListener implements OnClickListener{
	
	final EditProfile profile;
	final DatePickerDialog.OnDateSetListener listener; 
	
	BirthDateIconClickListener(EditProfile profile,DatePickerDialog.OnDateSetListener listener){
		super();
		this.profile = profile;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
    	//=======hide keyboard if its show=======//
		try{
			// Uses the parent activity's input service and focus; if nothing has focus, the
			// NullPointerException is swallowed and the keyboard step is skipped.
			InputMethodManager inputManager=(InputMethodManager)profile.getParent().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(profile.getParent().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch(NullPointerException e){
		}
    	SimpleDateFormat newDateFormat = new SimpleDateFormat(profile.dateFormat);
        if(!profile.birthdateView.getText().toString().equals(""))
	       try{
	    	   Date dob=newDateFormat.parse(profile.birthdateView.getText().toString());
	    	   // Empty text skips parsing and a parse failure is ignored, so in both cases the
	    	   // picker opens on the date calendar last held.
	    	   profile.calendar.setTime(dob);
	       }catch(Exception e){
	       		
	       }
        // Calendar months are zero-based, as DatePickerDialog expects, so no shift is needed.
        final DatePickerDialog dialog=new DatePickerDialog(profile.getParent(),listener,profile.calendar.get(Calendar.YEAR), profile.calendar.get(Calendar.MONTH),profile.calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel",new IconDatePickerCancelListener(this, dialog));
        dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, "Clear",new IconDatePickerClearListener(this, dialog));
        dialog.show();
    }
}
