package com.cybevan.contacts;

/**
 * Marks the server gallery as shown, binds the saved paths and captions, then refreshes the
 * gallery view on the UI thread.
 */
class ListRefresher implements Runnable {
    final Event_gridview activity;

    ListRefresher(final Event_gridview activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.galleryShown = true;
        this.activity.setImages(this.activity.savedPaths, this.activity.savedCaptions);
        this.activity.runOnUiThread(this.activity.updateGalleryTask);
    }
}
