/*
 * Menu handler that saves the AddRecord form fields and asks the camera app for a photo, with the
 * result going to AddRecord's parent activity under request code 31.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.MenuItem;

class AddRecordCameraListener implements  MenuItem.OnMenuItemClickListener
{
    final  AddRecord addRecord;

    AddRecordCameraListener(AddRecord addRecord)
    {
        this.addRecord=addRecord;
    }
    public boolean onMenuItemClick(MenuItem item)
    {
		  // Runs before the camera opens, so whatever it saves reflects the form as the user left
		  // it.
		  addRecord.copyFieldsToTab();
		  Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		  addRecord.getParent().startActivityForResult(cameraIntent,31);
		  // Returning false leaves the menu click unconsumed, so normal menu handling still runs.
		  return false;
	}
}
