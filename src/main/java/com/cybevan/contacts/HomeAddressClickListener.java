/*
 * Reveals the home address section of the AddRecord screen: hides the keyboard, focuses the first
 * address line, resets the section background, shows the homeaddresslayout container and switches
 * its pin to the pink drawable.
 */
package com.cybevan.contacts;

import android.view.View;
import android.widget.LinearLayout;

import com.cybevan.data.LocalDatabase;

class HomeAddressClickListener implements View.OnClickListener {
	
	final AddRecord record;
	
	HomeAddressClickListener(AddRecord addRecordScreen) {
		record = addRecordScreen;
	}

	public void onClick(View v) {
		LocalDatabase.hideKeyboard(record.getParent());
		record.homeAddressLine1.requestFocus();						 
		record.homeAddressLayout.setBackgroundResource(R.drawable.default_add_contact_background);
		LinearLayout homeLayout = (LinearLayout)record.findViewById(R.id.homeaddresslayout);
		homeLayout.setVisibility(android.view.View.VISIBLE);				
		record.homeAddressPin.setImageResource(R.drawable.default_pink_pin);		

	}

}
