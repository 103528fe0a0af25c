/*
 * Opens the profile birth date picker when the date text is tapped: it hides the keyboard, seeds
 * profile.calendar from the shown text using profile.dateFormat, and builds a DatePickerDialog on
 * the parent activity with the given set listener plus Cancel and Clear buttons.
 */
package com.cybevan.contacts;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class BirthDateTextClickListener implements OnClickListener{
	
	final EditProfile profile;
	final DatePickerDialog.OnDateSetListener listener; 
	
	BirthDateTextClickListener(EditProfile profile,DatePickerDialog.OnDateSetListener listener){
		super();
		this.profile = profile;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
    	//=======hide keyboard if its show=======//
		try{
			InputMethodManager inputManager=(InputMethodManager)profile.getParent().getSystemService(Context.INPUT_METHOD_SERVICE);
			// If no view has focus, the NullPointerException is swallowed and the keyboard stays
			// as it is.
			inputManager.hideSoftInputFromWindow(profile.getParent().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch(NullPointerException e){
		}
    	SimpleDateFormat newDateFormat = new SimpleDateFormat(profile.dateFormat);
        if(!profile.birthdateView.getText().toString().equals(""))
	       try{
	    	   Date dob = newDateFormat.parse(profile.birthdateView.getText().toString());
	    	   // The text must match profile.dateFormat; on a parse failure or empty text the
	    	   // calendar keeps its last value.
	    	   profile.calendar.setTime(dob);
	       }catch(Exception e){
	       		
	       }
        final DatePickerDialog dialog=new DatePickerDialog(profile.getParent(),listener,profile.calendar.get(Calendar.YEAR), profile.calendar.get(Calendar.MONTH),profile.calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",new DatePickerCancelListener(this, dialog));
        // Clear empties the text and Cancel only dismisses; neither one changes profile.calendar.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Clear",new DatePickerClearListener(this, dialog));
        dialog.show();
    }
}
