/*
 * Touch handler that sets the search box's input type to the person-name variation on every touch.
 * It returns false so the EditText still handles the touch itself.
 */
package com.cybevan.contacts;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class SearchTouchListener implements  View.OnTouchListener
{
    final List list;
    final EditText searchText;

    SearchTouchListener(List list, EditText searchText)
    {
        this.list=list;
        this.searchText=searchText;
    }
    public boolean onTouch(View v, MotionEvent event)
    {
		searchText.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		return false;
  }
 
}
