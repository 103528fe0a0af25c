/*
 * Background half of the cover download. It fetches the bitmap at the main activity's imageUrl
 * into the shared field pendingBitmap, then posts to the UI thread either coverSaveRunnable on
 * success or imageErrorRunnable when the download returns null.
 */
package com.cybevan.contacts;

import com.cybevan.data.LocalDatabase;

class CoverImageFetchRunnable implements Runnable {

    final Events_main_activity mainActivity;

    CoverImageFetchRunnable(Events_main_activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        mainActivity.pendingBitmap = LocalDatabase.downloadBitmap(mainActivity.imageUrl);
        if (mainActivity.pendingBitmap != null) {
            mainActivity.runOnUiThread(mainActivity.coverSaveRunnable);
        } else {
            mainActivity.runOnUiThread(mainActivity.imageErrorRunnable);
        }
    }
}
