/*
 * Menu handler that saves the AddRecord form fields and opens a picker over external image media,
 * with the result going to AddRecord's parent activity under request code 25.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.MenuItem;

class AddRecordGalleryListener implements  MenuItem.OnMenuItemClickListener
{
    final  AddRecord addRecord;

    AddRecordGalleryListener(AddRecord addRecord)
    {
        this.addRecord=addRecord;
    }
    public boolean onMenuItemClick(MenuItem item)
    {
		addRecord.copyFieldsToTab();
		 Intent intent = new Intent(Intent.ACTION_PICK,
                   MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		 // Code 25 keeps this result apart from the camera's code 31 when both come back to the
		 // same parent.
		 addRecord.getParent().startActivityForResult(intent,25);
		return false;
	}
}
