/*
 * Reveals the work address section of the AddRecord screen: hides the keyboard, focuses the first
 * address line, resets the section background, shows the workaddresslayout container and switches
 * its pin to the pink drawable.
 */
package com.cybevan.contacts;

import android.view.View;
import android.widget.LinearLayout;

import com.cybevan.data.LocalDatabase;

class WorkAddressClickListener implements View.OnClickListener {
	
	final AddRecord record;
	
	WorkAddressClickListener(AddRecord addRecordScreen) {
		record = addRecordScreen;				
	}

	public void onClick(View v) {
		LocalDatabase.hideKeyboard(record.getParent());
		record.workAddressLine1.requestFocus();
		record.workAddressLayout.setBackgroundResource(R.drawable.default_add_contact_background);
		LinearLayout workLayout = (LinearLayout)record.findViewById(R.id.workaddresslayout);
		workLayout.setVisibility(android.view.View.VISIBLE);				
		record.workAddressPin.setImageResource(R.drawable.default_pink_pin);		
	}

}
