package com.cybevan.contacts;

/**
 * Fetches the image, then runs the profile image task on the UI thread
 */
class SyncImageDownloadTask implements Runnable {
    /**
     * Runs off the UI thread because it fetches the image, then posts the display step to the UI
     * thread.
     */
    final Tab tab;
    /**
     * Final copies taken in the constructor; run() reads only these, so several tasks from one tab
     * can be in flight at once.
     */
    final String imageUrl, imageName, imageDir;

    // Keeps the image the tab's fields name now, since the sync sets them again for the next one.
    SyncImageDownloadTask(Tab tab) {
        this.tab = tab;
        imageUrl = tab.imageUrl;
        imageName = tab.imageName;
        imageDir = tab.imageDir;
    }

    @Override
    public void run() {
        tab.fetchImageFromUrl(imageUrl, imageName, imageDir);
        // Posted even if the fetch failed, so profileImageTask has to handle a missing file.
        tab.runOnUiThread(tab.profileImageTask);
    }
}
