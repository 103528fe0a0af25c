/*
 * Shows the pending images in their own grid when there are any, and hides that area otherwise. It
 * then shows the no-image layout when neither pending images nor the server gallery are on screen.
 */
package com.cybevan.contacts;

import android.view.View;

import com.cybevan.data.GalleryAdapter;

class GridViewUpdater implements Runnable {
    final Event_gridview activity;

    GridViewUpdater(final Event_gridview activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.pendingItems.size() > 0) {
            this.activity.pendingAdapter = new GalleryAdapter(this.activity, R.layout.row_layout, this.activity.pendingItems, this.activity.pendingPaths, this.activity.pendingCaptions);
            this.activity.pendingGrid.setAdapter(this.activity.pendingAdapter);
            // serverLoaded doubles here as a flag that pending images are visible. It is set to
            // false when there are none, which is what the check below reads.
            this.activity.serverLoaded = true;
            this.activity.pendingLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.serverLoaded = false;
            this.activity.pendingLayout.setVisibility(View.GONE);
        }
        if (!this.activity.serverLoaded && !this.activity.galleryShown) {
            this.activity.noImageLayout.setVisibility(View.VISIBLE);
        }
    }
}
