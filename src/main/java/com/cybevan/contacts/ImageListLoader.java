package com.cybevan.contacts;

import java.util.ArrayList;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;
import com.quabetra.GalleryItem;
import com.quabetra.TextPair;

/**
 * Runs off the UI thread. It reads the pending (not yet uploaded) images for the current event and
 * fills the host's pending list, paths and captions, then hands off to pendingGridTask on the UI
 * thread.
 */
class ImageListLoader implements Runnable {
    final Event_gridview activity;

    ImageListLoader(final Event_gridview host) {
        this.activity = host;
    }

    @Override
    public void run() {
        this.activity.serverLoaded = true;
        ArrayList<TextPair> tempList = this.activity.galleryDb.getPendingImages(Event_tab_detail.currentEventId);
        // Both arrays are sized to the query result, so index i lines up with pendingItems entry
        // i, provided pendingItems started empty.
        this.activity.pendingPaths = new String[tempList.size()];
        this.activity.pendingCaptions = new String[tempList.size()];
        String pendingDirectory = AppConfig.storageRoot + "/.CommunityEngagement/pendingImage/";
        String pendingThumbDirectory = AppConfig.storageRoot + "/.CommunityEngagement/thumbanilpendingImage/";
        for (int i = 0; i < tempList.size(); i++) {
            GalleryItem item = new GalleryItem();
            // The grid shows the thumbnail copy, while the full-size path goes into pendingPaths.
            item.setBitmap(LocalDatabase.decodeSampledBitmap(pendingThumbDirectory + tempList.get(i).first));
            item.setLabel(tempList.get(i).second);
            this.activity.pendingItems.add(item);
            this.activity.pendingPaths[i] = pendingDirectory + tempList.get(i).first;
            this.activity.pendingCaptions[i] = tempList.get(i).second;
        }
        // View updates must run on the UI thread, so the adapter is built there.
        this.activity.runOnUiThread(this.activity.pendingGridTask);
    }
}
