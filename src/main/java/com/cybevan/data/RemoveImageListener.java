/*
 * Deletes the image shown on the current pager page from the shared pending lists. It then
 * rebuilds the pager with a fresh adapter over the shortened lists. The button container is hidden
 * once no images remain, and the host activity refreshes its own buttons last.
 */
package com.cybevan.data;

import android.view.View;

import com.cybevan.contacts.Add_event_image;
import com.cybevan.contacts.Events_main_activity;

class RemoveImageListener implements View.OnClickListener {
    final EventImagePagerAdapter pagerAdapter;

    RemoveImageListener(final EventImagePagerAdapter adapter) {
        this.pagerAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Both removals read the same current page index, since the pager does not change between
        // them, so the two lists stay aligned.
        Events_main_activity.pendingImages.remove(Add_event_image.imagePager.getCurrentItem());
        Events_main_activity.pendingImageNames.remove(Add_event_image.imagePager.getCurrentItem());
        try {
            Add_event_image.imagePager.removeAllViews();
        } catch (Exception ex) {
        }
        // Setting a new adapter makes the pager rebuild its pages from the shortened lists.
        EventImagePagerAdapter newAdapter = new EventImagePagerAdapter(pagerAdapter.activity, Events_main_activity.pendingImages, Events_main_activity.pendingImageNames, pagerAdapter.host);
        Add_event_image.imagePager.setAdapter(newAdapter);
        if (Events_main_activity.pendingImages.size() < 1) {
            Add_event_image.buttonContainer.setVisibility(View.GONE);
        } else {
            Add_event_image.buttonContainer.setVisibility(View.VISIBLE);
        }
        pagerAdapter.host.updateButtonVisibility();
    }
}
