/*
 * Shows the user's top-level contact groups (parent_id 0, status 1, sorted by name) in an
 * expandable list, or a "no group" view when there are none. Before loading, it sets
 * ContactGroupActivity's static queryType and groupType according to the from_add_record extra.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import com.cybevan.data.ContactGroup;
import com.cybevan.data.ExpandableMenuAdapter;
import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;
import com.quabetra.TabStateHelper;

public class Expandable_list extends Activity {
	LocalDatabase database;
	ArrayList<ContactGroup> groups;
	ExpandableListView expandableList;
	LinearLayout noGroupView;
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expandable_list);
		boolean mode = this.getIntent().getBooleanExtra("from_add_record",
				false);
		// The extra chooses queryType 6 instead of 1; groupType is 3 in both cases.
		if (mode == true) {
			ContactGroupActivity.queryType = 6;
			ContactGroupActivity.groupType = 3;
		} else {
			ContactGroupActivity.queryType = 1;
			ContactGroupActivity.groupType = 3;
		}
		database = new LocalDatabase(this);
		database.open();
		Tab.tabIndex = 4;
		TabStateHelper.setTabMode(4);

		expandableList = (ExpandableListView) findViewById(R.id.expandable_list);
		noGroupView = (LinearLayout) findViewById(R.id.no_group_found);
		 
		Tab.showGroups=false;
		Expandable_list.context = this; 
		String query = "Select name from groups where parent_id=0 and user_id="
				+ AppConfig.userId + " AND status=1   order by name";

		groups = database.queryGroupsWithMembers(query);
		// Only a non-empty result gets an adapter; otherwise noGroupView is shown below the empty
		// list.
		if (groups.size()>0) {
			expandableList.setAdapter(new ExpandableMenuAdapter(this, groups));
			noGroupView.setVisibility(View.GONE);
		} else {
			expandableList.setVisibility(View.VISIBLE); 
			noGroupView.setVisibility(View.VISIBLE);
		}

		expandableList.setOnChildClickListener(new ExpandableChildClickListener(
				this));
		expandableList.setOnGroupClickListener(new ExpandableGroupClickListener(this));
		expandableList.setOnGroupExpandListener(new ExpandableGroupExpandListener(this));

	}
	@Override
	public void onBackPressed() {
		// Back presses are routed through the Tab criteria back button's click handler.
		Tab.backFromCriteriaButton.performClick();
	}

}
