/*
 * Mode 0 resets the events host state and shows the close dialog without starting any screen.
 * Modes 1 to 6 each build an intent and load it as the host content through the local activity
 * manager. The extras come from statics in Events_main_activity, Event_on_date and
 * Event_tab_detail, so those statics must be set before the click.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;
import com.quabetra.TabStateHelper;

/**
 * The back button. viewMode selects which screen to return to.
 */
class NavigationClickListener implements View.OnClickListener {

    final Events_main_activity mainActivity;

    NavigationClickListener(Events_main_activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // This is the default target. Only a viewMode outside 0 to 6 reaches the start step with
        // it unchanged.
        Intent intent = new Intent(mainActivity, Events.class);
        switch (Events_main_activity.viewMode) {
            case 0:
                // Mode 0 clears the stored event images and deletes their folder, resets the
                // filter to "upcoming", empties both pending lists, drops the calendar, and marks
                // Tab as not initialized.
                Events_main_activity.eventDatabase.clearEventImages();
                LocalDatabase.deleteFolder(AppConfig.storageRoot + "/.CommunityEngagement/event_gallery_images");
                Events_main_activity.currentFilter = "upcoming";
                Events_main_activity.pendingImageNames.clear();
                Events_main_activity.pendingImages.clear();
                Events_main_activity.calendar = null;
                Tab.initialized = false;
                LocalDatabase.showCloseDialog(mainActivity);
                break;
            case 1:
                TabStateHelper.showEventsTab();
                intent = new Intent(mainActivity, Events.class);
                break;
            case 2:
                TabStateHelper.showEventsTab();
                intent = new Intent(mainActivity, Events_list.class);
                break;
            case 3:
                TabStateHelper.showEventsTab();
                intent = new Intent(mainActivity, Event_on_date.class);
                // Both queries saved in Event_on_date's statics are passed back as extras.
                intent.putExtra("query", Event_on_date.query);
                intent.putExtra("query1", Event_on_date.secondQuery);
                break;
            case 4:
                // The detail tabs are rebuilt from the saved event id, start date and tab index,
                // and the add-gallery button is hidden before the screen starts.
                intent = new Intent(mainActivity, Event_tab_detail.class);
                intent.putExtra("id", Event_tab_detail.currentEventId);
                intent.putExtra("start_date", Event_tab_detail.startDate);
                intent.putExtra("open_activity", Events_main_activity.tabIndex);
                Tab.addGalleryButton.setVisibility(View.GONE);
                break;
            case 5:
                // Modes 5 and 6 do the same thing. They return to the grid, using the parent
                // activity as context, and discard the pending images and the .temp folder that
                // ImageFetchRunnable saves them in.
                intent = new Intent(mainActivity.getParent(), Event_gridview.class);
                Events_main_activity.pendingImageNames.clear();
                Events_main_activity.pendingImages.clear();
                LocalDatabase.deleteFolder(AppConfig.storageRoot + "/.temp");
                break;
            case 6:
                intent = new Intent(mainActivity.getParent(), Event_gridview.class);
                Events_main_activity.pendingImageNames.clear();
                Events_main_activity.pendingImages.clear();
                LocalDatabase.deleteFolder(AppConfig.storageRoot + "/.temp");
                break;
        }
        // Mode 0 starts nothing here and leaves the next step to the close dialog.
        if (Events_main_activity.viewMode != 0) {
            View optionsView = mainActivity.getLocalActivityManager()
                    .startActivity("ReferenceName", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
            mainActivity.setContentView(optionsView);
        }
    }
}
