package com.cybevan.data;

import android.view.View;

/**
 * Keeps the adapter reference but has no click behaviour.
 */
class GalleryClickListener implements View.OnClickListener {
    final ImagePagerAdapter adapter;

    GalleryClickListener(ImagePagerAdapter adapter) {
        super();
	this.adapter = adapter;
    }

	
	/**
	 * Handle click on an image; clicks are ignored
	 */
	@Override
	public void onClick(View v) {
	}
}
