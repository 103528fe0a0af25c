/*
 * Handles a click in the contact group by choosing the next screen from the static
 * ContactGroupActivity.queryType. Values 0 and 1 call the activity's own reset and list methods.
 * Values 2 through 6 start Detail, List, SearchByLocation, SearchNearBy or AddRecord in the local
 * activity manager and show that activity's window as the content. Any other value does nothing
 * beyond hiding the keyboard.
 */
package com.cybevan.contacts;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

class ContactGroupClickListener implements OnClickListener
{
	final ContactGroupActivity activity;
	
	ContactGroupClickListener(ContactGroupActivity activity) 
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		//-----hide keyboard--------------//
		try
        {
			InputMethodManager inputManager=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// If no view has focus, getCurrentFocus is null; the caught NullPointerException only
			// skips the keyboard step.
			inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
		catch(NullPointerException e)
		{
		}
		//======switch results======//
		Intent intent=null;
		View view=null;
		switch(ContactGroupActivity.queryType)
		{
		    case 0: activity.resetState();break;
		    case 1: activity.showListTab();break;
		    case 2: intent = new Intent(activity, Detail.class);
		    		// All cases share the id ReferenceName, so starting a different class replaces
		    		// the activity last started under that id.
		    		view = activity.getLocalActivityManager().startActivity("ReferenceName",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		    		activity.setContentView(view);
		    		break;		
		    case 3: intent = new Intent(activity, List.class);
		    		view = activity.getLocalActivityManager().startActivity("ReferenceName",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		    		activity.setContentView(view);
		    		break;
			case 4: intent = new Intent(activity, SearchByLocation.class);
					view = activity.getLocalActivityManager().startActivity("ReferenceName",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		    		activity.setContentView(view);
		    		break;    		
			case 5: intent = new Intent(activity, SearchNearBy.class);
					view = activity.getLocalActivityManager().startActivity("ReferenceName",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		    		activity.setContentView(view);
		    		break;
			case 6:intent = new Intent(activity, AddRecord.class);
		    		view = activity.getLocalActivityManager().startActivity("ReferenceName",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		    		activity.setContentView(view);
		    		break;
		}
	}
}
