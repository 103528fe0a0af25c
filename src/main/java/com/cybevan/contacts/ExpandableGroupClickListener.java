/*
 * Handles a tap on a top-level group of the contact-group list. If the group has contacts of the
 * current user with status 1 or 2, it opens AddRecord or List as the child listener does, passing
 * only the group name as category. If it has none, it looks for active subgroups. When there are
 * none of those either, it returns to AddRecord or shows a toast. When subgroups exist it starts
 * nothing itself, and the list's own handling expands the group.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabetra.AppConfig;

class ExpandableGroupClickListener implements ExpandableListView.OnGroupClickListener{
	final Expandable_list expandable_list;

    ExpandableGroupClickListener(Expandable_list expandable_list)
    {
        this.expandable_list=expandable_list;
    }
    @Override
	public boolean onGroupClick(ExpandableListView listView, View groupView, int groupPosition,
			long id)
	{
		// The name is read from list_item_text_view in the group row; unlike child clicks, no
		// group id is looked up.
		TextView groupNameText=(TextView)groupView.findViewById(R.id.list_item_text_view);
		// Same contact query as for child rows, with single quotes in the name doubled to keep it
		// one SQL literal.
		String query="select contact_id,first_name,last_name,phone_mobile,profile_image from contacts where contact_id  in(select contact_id from contact_groups " +
                  "where group_id=(select group_id from  groups where name='"+groupNameText.getText().toString().replaceAll("'", "''")+"'"+" AND user_id="+ AppConfig.userId+")) AND user_id="+ AppConfig.userId+" AND (status=1 OR status=2)  order by first_name";
		if(expandable_list.database.getContactsList(query)!=null)
    	 {
    		  if(expandable_list.getIntent().getBooleanExtra("from_add_record", false))
    		    {
			
				  Intent myIntent = new Intent(expandable_list.getParent(), AddRecord.class);
			      // The category is the bare name here, while child clicks send name(id).
			      myIntent.putExtra("category",groupNameText.getText().toString());
			      myIntent.putExtra("value",true);
		          @SuppressWarnings("deprecation")
			View myView = ContactGroupActivity.localActivityManager
		                  .startActivity("ReferenceName", myIntent.
		                          addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
		                  .getDecorView();
		          ContactGroupActivity.parentActivity.setContentView(myView);
			    }
			   else
				{
					 Tab.listOpened=false;
					 Intent myIntent = new Intent(expandable_list.getParent(), List.class);
					 myIntent.putExtra("category",groupNameText.getText().toString());
					 myIntent.putExtra("query","nothing");
		            
					 @SuppressWarnings("deprecation")
			View myView = ContactGroupActivity.localActivityManager
		                  .startActivity("ReferenceName", myIntent.
		                          addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                          .getDecorView();
		            ContactGroupActivity.parentActivity.setContentView(myView);
				}
    		    
    	 }
    	 else
    	 {
    		 // Finds the names of active subgroups of this user whose parent is the group with the
    		 // tapped name, sorted by name.
    		 String subgroupQuery="select name from groups where parent_id=(select group_id from groups where name="+"'"+groupNameText.getText().toString().replaceAll("'", "''")+"') AND user_id="+ AppConfig.userId+" AND status=1  order by name";
    		 java.util.List<String> childList=expandable_list.database.queryGroupNameList(subgroupQuery);
    		 // Only a null list counts as having no subgroups; a non-null list falls through with
    		 // no action.
    		 if(childList==null)
    		 {
				  if(expandable_list.getIntent().getBooleanExtra("from_add_record", false))
				   {
					Intent myIntent = new Intent(expandable_list.getParent(), AddRecord.class);
					myIntent.putExtra("category",groupNameText.getText().toString());
					myIntent.putExtra("value",true);
						 @SuppressWarnings("deprecation")
					View myView = ContactGroupActivity.localActivityManager
							  .startActivity("ReferenceName", myIntent.
									  addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							  .getDecorView();
						 ContactGroupActivity.parentActivity.setContentView(myView);
					}
	    		else
	    		{
	    			
	    			Toast.makeText(expandable_list.getApplicationContext(), "No Contact found for this group", Toast.LENGTH_LONG).show();
	    		}
    		 }
    	 }
		
		
		// false leaves the click unconsumed, so ExpandableListView still expands or collapses the
		// group on every path.
		return false;
	}
}
