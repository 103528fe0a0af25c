/*
 * Keeps the gallery position in step when the pager settles on a page. It stores the zero-based
 * position and shows it one-based: position 2 of 5 images reads "3  of  5", both in the tab title
 * and in TabStateHelper.albumName.
 */
package com.cybevan.contacts;

import android.support.v4.view.ViewPager;

import com.quabetra.TabStateHelper;

class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final Event_tab_gallery tabGallery;

    GalleryPageChangeListener(Event_tab_gallery tabGallery) {
        this.tabGallery = tabGallery;
    }

    @Override
    public void onPageSelected(int position) {
        tabGallery.currentPosition = position;
        Tab.titleText.setText((tabGallery.currentPosition + 1) + "  of  " + tabGallery.totalCount);
        TabStateHelper.albumName = (tabGallery.currentPosition + 1) + "  of  " + tabGallery.totalCount;
    }
}
