/*
 * Launches the system camera from a menu item. The photo comes back to the main activity's
 * onActivityResult under request code 31, and returning false leaves the item open to other
 * handlers.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.MenuItem;

class CameraMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final Events_main_activity mainActivity;

    CameraMenuItemListener(Events_main_activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mainActivity.startActivityForResult(intent, 31);
        return false;
    }
}
