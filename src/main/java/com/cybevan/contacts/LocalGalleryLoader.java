/*
 * Loads the current event's saved images from the local database. If there are any, it binds them
 * and refreshes the view with updateView(true); otherwise it hides the server layout. In both
 * cases it then starts loadLocalTask on a new thread.
 */
package com.cybevan.contacts;

import android.view.View;

import java.util.ArrayList;

class LocalGalleryLoader implements Runnable {
    final Event_gridview activity;

    LocalGalleryLoader(final Event_gridview activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.serverLoaded = true;
        ArrayList<String> pathList = new ArrayList();
        ArrayList<String> captionList = new ArrayList();
        // The empty list created above is replaced by the database result, and that result may be
        // null.
        pathList = this.activity.galleryDb.getEventImages(Event_tab_detail.currentEventId, captionList);
        if (pathList != null) {
            this.activity.setImages(pathList, captionList);
            this.activity.updateView(true);
        } else {
            // Clearing galleryShown lets GridViewUpdater show the no-image layout if there are no
            // pending images either.
            this.activity.galleryShown = false;
            this.activity.serverLayout.setVisibility(View.GONE);
        }
        new Thread(this.activity.loadLocalTask).start();
    }
}
