/*
 * Opens the system image picker over external storage from a menu item. The chosen image comes
 * back to the main activity's onActivityResult with request code 30, which keeps it apart from the
 * camera's 31.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.MenuItem;

class GalleryPickMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final Events_main_activity mainActivity;

    GalleryPickMenuItemListener(Events_main_activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mainActivity.startActivityForResult(intent, 30);
        return false;
    }
}
