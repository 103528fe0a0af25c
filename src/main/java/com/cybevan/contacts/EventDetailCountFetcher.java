package com.cybevan.contacts;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

/**
 * Background fetch of the event's counts into countsReply. The result is applied by
 * countsReplyTask on the UI thread.
 */
class EventDetailCountFetcher implements Runnable {
    final Event_tab_detail activity;

    EventDetailCountFetcher(final Event_tab_detail activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DefaultHttpClient webClient = new DefaultHttpClient();
        try {
            this.activity.countsReply = LocalDatabase.entityToString(webClient.execute(new HttpGet(AppConfig.baseUrl + "users/rest_send_event_detail_count.xml?event_id=" + String.valueOf(this.activity.eventId) + "&user_id=" + String.valueOf(Tab.profileId))).getEntity());
            // Runs only on success. On a network error nothing is posted and countsReply keeps
            // its old value.
            this.activity.runOnUiThread(this.activity.countsReplyTask);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
