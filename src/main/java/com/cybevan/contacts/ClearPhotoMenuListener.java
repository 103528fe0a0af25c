/*
 * Context-menu handler that removes the chosen contact photo. It blanks the shared image view,
 * drops the cached profile bitmap and the pending file name, and puts back the default upload
 * placeholder.
 */
package com.cybevan.contacts;

import android.view.MenuItem;

class ClearPhotoMenuListener
    implements android.view.MenuItem.OnMenuItemClickListener
{

    final AddRecord addRecord;

    ClearPhotoMenuListener(AddRecord addRecordScreen)
    {
        super();
        addRecord = addRecordScreen;
    }

    public boolean onMenuItemClick(MenuItem menuitem)
    {
        AddRecord.personImageView.setImageBitmap(null);
        Tab.profileBitmap = null;
        AddRecord.personImageView.setBackgroundResource(R.drawable.default_upload_photo);
        AddRecord.pendingPhotoFileName = "";
        return false;
    }
}
