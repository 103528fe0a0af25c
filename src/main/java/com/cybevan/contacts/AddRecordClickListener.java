/*
 * Handles the save tap on the add-record screen. It hides the keyboard, copies the entered fields
 * out, and then makes the expandable list the content of the contact group host, passing a
 * from_add_record flag.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;

import com.cybevan.data.LocalDatabase;

class AddRecordClickListener implements View.OnClickListener {

    final AddRecord addRecord;

    AddRecordClickListener(AddRecord addRecord) {
        this.addRecord = addRecord;
    }

    @Override
    public void onClick(View v) {
        LocalDatabase.hideKeyboard(addRecord.getParent());
        // The copy is made before the list activity starts, so it is finished by the time that
        // screen is built.
        addRecord.copyFieldsToTab();
        Intent intent = new Intent(addRecord.getParent(), Expandable_list.class);
        intent.putExtra("from_add_record", true);
        // Starting under the reused id "ReferenceName" with CLEAR_TOP replaces whatever the
        // manager held under that id, and its decor view becomes the parent's only content.
        View contactGroupView = ContactGroupActivity.localActivityManager
                .startActivity("ReferenceName", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
        ContactGroupActivity.parentActivity.setContentView(contactGroupView);
    }
}
