/*
 * Handles the cover button. When its label reads "Save" and galleryMode is 0, it commits the
 * pager's current page as the event cover, stores that page index in the database, and switches
 * back from the pager to the static image. In every other state except "Save" it opens the context
 * menu. EventDetailCoachMarkDismissListener sets up the "Save" state that this listener consumes.
 */
package com.cybevan.contacts;

import android.view.View;

class CoverButtonClickListener implements View.OnClickListener {
    final Event_tab_detail activity;

    CoverButtonClickListener(final Event_tab_detail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // In the "Save" state with a non-zero galleryMode the click does nothing, and the context
        // menu is not opened either.
        if (Event_tab_detail.updateWallButton.getText().toString().equals("Save")) {
            switch (Event_tab_detail.galleryMode) {
                case 0:
                    Event_tab_detail.wallImage.setBackgroundResource(this.activity.coverDrawables[this.activity.wallPager.getCurrentItem()]);
                    // The database stores the page index, the same value that selects from
                    // coverDrawables on the line above.
                    this.activity.database.updateEventCover(this.activity.wallPager.getCurrentItem(), this.activity.eventId);
                    Event_tab_detail.wallImage.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE, so the pager keeps its layout space.
                    this.activity.wallPager.setVisibility(View.INVISIBLE);
                    // Restoring this label makes the next click open the context menu instead of
                    // saving.
                    Event_tab_detail.updateWallButton.setText("Update Cover");
                    return;
                default:
                    return;
            }
        }
        this.activity.openContextMenu(v);
    }
}
