/*
 * Background post of one review. The event id, profile id, saved reviewText and current time are
 * sent as multipart form parts, the reply body is stored in reviewReply (the same field the fetch
 * path writes), and postResultTask is then posted to the UI thread whatever the outcome.
 */
package com.cybevan.contacts;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

class ReviewPostRunnable implements Runnable {

    final Event_tab_review tabReview;

    ReviewPostRunnable(Event_tab_review tabReview) {
        this.tabReview = tabReview;
    }

    @Override
    public void run() {
        // The URL ends in "?" with no query string, so all the data travels in the body, and the +
        // "" below adds nothing.
        String postUrl = AppConfig.baseUrl + "users/rest_get_event_reviews.xml?";
        // Set first, so a post that gets no answer is not read from the review list fetched before.
        tabReview.reviewReply = "timeout";
        try {
            // The timestamp uses the same Asia/Calcutta 24-hour pattern that ReviewListUpdater
            // parses review_date with. For example, a post made at 13:00 UTC is sent as 18:30:00
            // after its date.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            MultipartEntity multipartEntity = new MultipartEntity();
            // String.valueOf turns the ids into plain text parts.
            multipartEntity.addPart("event_id", new StringBody(String.valueOf(Event_tab_detail.currentEventId)));
            multipartEntity.addPart("user_id", new StringBody(String.valueOf(Tab.profileId)));
            // reviewText holds the trimmed text saved by the send listener before this thread
            // started.
            multipartEntity.addPart("comment", new StringBody(tabReview.reviewText));
            multipartEntity.addPart("review_date", new StringBody(formatter.format(Calendar.getInstance().getTime())));

            DefaultHttpClient defaulthttpClient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(new URI(postUrl + ""));
            // Both timeouts are 40000 ms. A read timeout throws an IOException, which is caught
            // below with reviewReply still "timeout".
            HttpConnectionParams.setConnectionTimeout(defaulthttpClient.getParams(), 40000);
            HttpConnectionParams.setSoTimeout(defaulthttpClient.getParams(), 40000);
            httppost.setEntity(multipartEntity);
            // An HTTP error status still returns a response, and its body is stored like any other
            // reply.
            HttpResponse response = defaulthttpClient.execute(httppost);
            HttpEntity r_entity = response.getEntity();
            tabReview.reviewReply = LocalDatabase.entityToString(r_entity);
        } catch (ConnectTimeoutException e) {
            tabReview.reviewReply = "timeout";
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Posted after every catch, so the result step always runs.
        tabReview.runOnUiThread(tabReview.postResultTask);
    }
}
