/*
 * Runs after a cover download and touches views. It dismisses the progress dialog, shows
 * pendingBitmap as the detail screen's wall background, writes the bitmap as a JPEG named after
 * the current event id, records the cover in the event database, and relabels the button "Update
 * Cover". Any exception during the file work ends in the same fetch-failed toast.
 */
package com.cybevan.contacts;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

class CoverImageSaveRunnable implements Runnable {

    final Events_main_activity mainActivity;

    CoverImageSaveRunnable(Events_main_activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        mainActivity.progressDialog.dismiss();

        File dir = new File(mainActivity.storageDirectory + "/.CommunityEngagement/EventImages/");
        if (!dir.exists()) {
            // mkdir creates only the last path segment, so the parent folders must already exist
            // for the file to open below.
            dir.mkdir();
        }
        // For example, event id 12 gives event_cover12.jpg, and any older file with that name is
        // deleted before writing.
        String fileName = "event_cover" + Event_tab_detail.currentEventId + ".jpg";
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            try {
                // On OutOfMemoryError, garbage collection is requested and the drawable is built
                // once more. A second failure only shows the toast; saving to disk still goes
                // ahead.
                Event_tab_detail.wallImage.setBackgroundDrawable(new BitmapDrawable(mainActivity.pendingBitmap));
            } catch (OutOfMemoryError e) {
                System.gc();
                try {
                    Event_tab_detail.wallImage.setBackgroundDrawable(new BitmapDrawable(mainActivity.pendingBitmap));
                } catch (OutOfMemoryError ex) {
                    Toast.makeText(mainActivity, R.string.imag_not_fetch_from_sdcard, Toast.LENGTH_LONG).show();
                }
            }
            if (mainActivity.pendingBitmap != null) {
                // Quality 100 is the highest JPEG setting. flush and close come before the
                // database update, so if close throws, the catch runs and the cover is not
                // recorded.
                mainActivity.pendingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                mainActivity.eventDatabase.updateEventCover(7, Event_tab_detail.currentEventId);

                Event_tab_detail.updateWallButton.setText("Update Cover");
                Event_tab_detail.galleryMode = 1;
            } else {
                Toast.makeText(mainActivity, R.string.imag_not_fetch_from_sdcard, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(mainActivity, R.string.imag_not_fetch_from_sdcard, Toast.LENGTH_LONG).show();
        }
    }
}
