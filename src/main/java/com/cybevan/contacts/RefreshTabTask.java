package com.cybevan.contacts;

/**
 * Fetches the image, then runs the profile image task on the UI thread
 */
class RefreshTabTask implements Runnable {
    /**
     * Runs off the UI thread because it fetches the image, then posts the display step to the UI
     * thread.
     */
    final Tab tab;

    RefreshTabTask(Tab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        tab.fetchImageFromUrl(tab.imageUrl, tab.imageName, tab.imageDir);
        // Posted even if the fetch failed, so profileImageTask has to handle a missing file.
        tab.runOnUiThread(tab.profileImageTask);
    }
}
