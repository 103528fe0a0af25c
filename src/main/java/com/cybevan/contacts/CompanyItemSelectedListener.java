package com.cybevan.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.quabetra.CommunityItem;

/**
 * Keeps enteredCompanyKey in step with the selected list entry; position indexes activity.communities, so
 * both must stay in the same order. Clearing the selection leaves the last value.
 */
class CompanyItemSelectedListener implements OnItemSelectedListener {
	final AuthDetail activity;
	CompanyItemSelectedListener(AuthDetail detail){
		activity=detail;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.enteredCompanyKey = ((CommunityItem) activity.communities
				.get(position)).authNo;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
