/*
 * Toggles the event's favorite state. It flips notLiked, swaps the heart icon, shows a toast and
 * may add or remove the calendar entry, then builds the favourite request URL. When offline, it
 * writes is_Favorite locally and marks the event's server status as 1 without sending anything.
 * When online, it starts attendRequest on a new thread.
 */
package com.cybevan.contacts;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.quabetra.AppConfig;

class FavoriteClickListener implements View.OnClickListener {
    final Event_tab_detail activity;

    FavoriteClickListener(final Event_tab_detail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConnectivityManager cm = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connectivity is read before the toggle but only used after it, so the icon, toast and
        // calendar change whether or not the request can be sent.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (this.activity.notLiked) {
            this.activity.notLiked = false;
            this.activity.selectedIndex = 1;
            Tab.favoriteStar.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.default_rating_heart_got));
            Toast.makeText(this.activity.getParent(), "Event is added to favorites", Toast.LENGTH_LONG).show();
            // The calendar entry is added only when the event is not yet in the calendar and the
            // user's "all_favorite_event" setting is the string "true".
            if (!this.activity.database.isEventInCalendar(this.activity.eventId) && this.activity.database.getLocalSetting("all_favorite_event", AppConfig.userId).equals("true")) {
                this.activity.addToCalendar();
            }
        } else {
            this.activity.notLiked = true;
            Toast.makeText(this.activity.getParent(), "Event is removed from favorites", Toast.LENGTH_LONG).show();
            this.activity.selectedIndex = 0;
            Tab.favoriteStar.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.default_rating_heart));
            // The entry is removed only when getAttendedStatus returns 0, so an event the user
            // attends keeps its calendar entry after unfavoriting.
            if (this.activity.database.getAttendedStatus(this.activity.eventId) == 0 && this.activity.database.getLocalSetting("all_favorite_event", AppConfig.userId).equals("true")) {
                this.activity.removeFromCalendar();
            }
        }
        // selectedIndex becomes the favourite parameter: 1 after favoriting, 0 after unfavoriting.
        this.activity.requestUrl = AppConfig.baseUrl + "users/rest_favourite_event_add.xml?event_id=" + String.valueOf(this.activity.eventId) + "&user_id=" + String.valueOf(Tab.profileId) + "&favourite=" + String.valueOf(this.activity.selectedIndex);
        // This stays true on this path, so FavoriteRequestFetcher posts favoriteReplyTask.
        this.activity.attendanceUnchanged = true;
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            if (this.activity.selectedIndex == 1) {
                this.activity.database.execSql("Update Event_master set is_Favorite=1 where event_id=" + this.activity.eventId);
            } else {
                this.activity.database.execSql("Update Event_master set is_Favorite=0 where event_id=" + this.activity.eventId);
            }
            // updateServerStatus is called with 1 only on this offline path, and the request URL
            // built above is not sent.
            this.activity.database.updateServerStatus(this.activity.eventId, 1);
            return;
        }
        // Online, is_Favorite is not written here; the stored flag is left to the code that
        // handles the reply.
        new Thread(this.activity.attendRequest).start();
    }
}
