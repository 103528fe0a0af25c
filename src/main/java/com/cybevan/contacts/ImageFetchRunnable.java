/*
 * Background download of one event image. A fetched bitmap is saved under storageRoot/.temp, the
 * value returned by saveBitmap is appended to pendingImages, and addEventImageLauncher is posted
 * to the UI thread. A null download posts imageErrorRunnable instead.
 */
package com.cybevan.contacts;

import android.graphics.Bitmap;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

class ImageFetchRunnable implements Runnable {

    final Events_main_activity mainActivity;

    ImageFetchRunnable(Events_main_activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        Bitmap bitmap = LocalDatabase.downloadBitmap(mainActivity.imageUrl);
        if (bitmap != null) {
            Events_main_activity.pendingImages.add(
                    LocalDatabase.saveBitmap(bitmap, AppConfig.storageRoot + "/.temp", mainActivity, null)
            );
            // The two static lists grow together, so index i of pendingImages pairs with index i
            // of pendingImageNames, here with an empty name.
            Events_main_activity.pendingImageNames.add("");
            mainActivity.runOnUiThread(mainActivity.addEventImageLauncher);
        } else {
            mainActivity.runOnUiThread(mainActivity.imageErrorRunnable);
        }
    }
}
