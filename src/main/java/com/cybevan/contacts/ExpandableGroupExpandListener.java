/*
 * Keeps at most one group open by collapsing the previously expanded group whenever a different
 * one expands.
 */
package com.cybevan.contacts;

import android.widget.ExpandableListView;

class ExpandableGroupExpandListener implements  ExpandableListView.OnGroupExpandListener
{ int lastExpandedGroupPosition;
    final Expandable_list expandable_list;

    ExpandableGroupExpandListener(Expandable_list expandable_list)
    {
        this.expandable_list=expandable_list;
        // Starts at -1 because no group has been expanded yet.
        lastExpandedGroupPosition=-1;
    }
	@Override
	public void onGroupExpand(int groupPosition)
	{
		if (groupPosition != lastExpandedGroupPosition)
			{
			 //All other groups are collapsed here...
				expandable_list.expandableList.collapseGroup(lastExpandedGroupPosition);
		    }
		// Recorded on every expansion, so the next different group knows which one to collapse.
		lastExpandedGroupPosition = groupPosition;
	}
}
