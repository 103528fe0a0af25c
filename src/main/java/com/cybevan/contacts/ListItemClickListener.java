/*
 * Item-click handler of the contacts List. It hides the keyboard and clears the search box. It
 * then opens Detail for the tapped contact inside ContactGroupActivity's local activity manager,
 * replacing the parent's content.
 */
package com.cybevan.contacts;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

class ListItemClickListener  implements  AdapterView.OnItemClickListener
{
    final List list;
    final EditText searchText;

    ListItemClickListener(List list, EditText searchText)
    {
        this.list=list;
        this.searchText=searchText;
    }
	public void onItemClick(AdapterView<?> listView, View itemView, int position, long id)
	{		
	        // getCurrentFocus returns null when nothing has focus; the NullPointerException is
	        // ignored so the contact still opens, but the search text is then left as is.
	        try
	        {
		      InputMethodManager inManager=(InputMethodManager)list.getParent().getSystemService(Context.INPUT_METHOD_SERVICE);
		      inManager.hideSoftInputFromWindow(list.getParent().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		      searchText.setText("");
	        }
	        catch(NullPointerException e)
	        {
	        	
	        }
			// The contact is read from the static List.persons at the tapped position, so that
			// list must follow the adapter's order; the id is set on Detail and also sent as
			// record_id.
			Detail.contactId=List.persons.get(position).getId();	  
			Intent myIntent = new Intent(list.getParent(), Detail.class);
	          myIntent.putExtra("record_id",List.persons.get(position).getId());
	          @SuppressWarnings("deprecation")
				View myView = ContactGroupActivity.localActivityManager
	                  .startActivity("ReferenceName", myIntent.
	                          addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
	                  .getDecorView();
	          ContactGroupActivity.parentActivity.setContentView(myView);
	}
		
}
