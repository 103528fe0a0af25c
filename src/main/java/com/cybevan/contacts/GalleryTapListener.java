/*
 * Fires only on a confirmed single tap, not on the first tap of a double tap. It opens the full
 * gallery viewer at the current pager position and image path. Any exception while starting the
 * viewer is swallowed, and returning false reports the tap as unhandled.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

class GalleryTapListener extends GestureDetector.SimpleOnGestureListener {

    final Event_tab_gallery tabGallery;

    GalleryTapListener(Event_tab_gallery tabGallery) {
        this.tabGallery = tabGallery;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        try {
            Intent intent = new Intent(tabGallery.getParent(), Event_Gallery.class);
            intent.putExtra("image_no", tabGallery.currentPosition);
            intent.putExtra("image_path", tabGallery.imagePath);
            tabGallery.startActivity(intent);
        } catch (Exception e1) {
        }

        return false;
    }
}
