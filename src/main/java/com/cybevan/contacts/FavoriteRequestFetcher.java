/*
 * Issues a DefaultHttpClient GET for the prepared requestUrl. The reply body, turned into a string
 * by LocalDatabase.entityToString, replaces requestReply before one of the two handlers is posted
 * with runOnUiThread.
 */
package com.cybevan.contacts;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.cybevan.data.LocalDatabase;

/**
 * Sends requestUrl and stores the reply in requestReply. It then posts favoriteReplyTask or attendanceReplyTask
 * depending on attendanceUnchanged. On any error nothing is posted.
 */
class FavoriteRequestFetcher implements Runnable {
    final Event_tab_detail activity;

    FavoriteRequestFetcher(final Event_tab_detail activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DefaultHttpClient webClient = new DefaultHttpClient();
        try {
            // requestUrl must parse as a URI; a space or another illegal character raises
            // URISyntaxException, and the request is never sent.
            this.activity.requestReply = LocalDatabase.entityToString(webClient.execute(new HttpGet(new URI(this.activity.requestUrl))).getEntity());
            // attendanceUnchanged is read only after the reply arrives, so the caller must set it
            // before starting this runnable, as FavoriteClickListener does.
            if (this.activity.attendanceUnchanged) {
                this.activity.runOnUiThread(this.activity.favoriteReplyTask);
            } else {
                this.activity.runOnUiThread(this.activity.attendanceReplyTask);
            }
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        } catch (ClientProtocolException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
    }
}
