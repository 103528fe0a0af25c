/*
 * Clear-button handler of the List search box; it hides the soft keyboard and then empties the
 * search text.
 */
package com.cybevan.contacts;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SearchClearListener implements  View.OnClickListener
{
    final List list;
    final EditText searchText;

    SearchClearListener(List list, EditText searchText)
    {
        this.list=list;
        this.searchText=searchText;
    }
    public void onClick(View v)
    {
	    // If nothing has focus, getCurrentFocus is null and the NullPointerException is swallowed,
	    // which also skips clearing the text.
	    try
	    {
	      InputMethodManager inManager=(InputMethodManager)list.getParent().getSystemService(Context.INPUT_METHOD_SERVICE);
	      inManager.hideSoftInputFromWindow(list.getParent().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	      searchText.setText("");
	    }
	    catch(NullPointerException e)
	    {
	    	
	    }
	    
	}
}
