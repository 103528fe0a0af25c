/*
 * Downloads the bitmap at the group's imageUrl into the shared cachedBitmap field. It then posts
 * saveCoverTask to the UI thread when the bitmap is present, or fetchFailedTask when it is null.
 */
package com.cybevan.contacts;

import com.cybevan.data.LocalDatabase;

class LoadBitmapRunnable implements Runnable
{

    final ProfileGroup group;

    LoadBitmapRunnable(ProfileGroup profileGroup)
    {
        super();
        group = profileGroup;
    }

    public void run()
    {
        group.cachedBitmap = LocalDatabase.downloadBitmap(group.imageUrl);
        if(group.cachedBitmap != null)
        {
            group.runOnUiThread(group.saveCoverTask);
            return;
        } else
        {
            group.runOnUiThread(group.fetchFailedTask);
            return;
        }
    }
}
