/*
 * Tapping the person image opens its context menu on the AddRecord screen after hiding the
 * keyboard, so no long press is needed.
 */
package com.cybevan.contacts;

import android.view.View;

import com.cybevan.data.LocalDatabase;

class PersonImageClickListener implements View.OnClickListener {
	
	final AddRecord record;
	
	PersonImageClickListener(AddRecord addRecordScreen) {
		record = addRecordScreen;
	}

	public void onClick(View v) {
		LocalDatabase.hideKeyboard(record.getParent());
		record.openContextMenu(AddRecord.personImageView);
	}

}
