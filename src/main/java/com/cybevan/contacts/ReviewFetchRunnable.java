/*
 * Background fetch of an event's reviews. It sends a GET with the current event id and profile id,
 * stores the response body as text in the review tab's reviewReply, and then posts showReviewsTask
 * to the UI thread to render it. reviewReply is the only channel back, so the UI task reads
 * whatever this thread last wrote.
 */
package com.cybevan.contacts;

import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

class ReviewFetchRunnable implements Runnable {

    final Event_tab_review tabReview;

    ReviewFetchRunnable(Event_tab_review tabReview) {
        this.tabReview = tabReview;
    }

    @Override
    public void run() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        String fetchUrl = AppConfig.baseUrl + "users/rest_send_event_reviews.xml?";
        HttpGet httpGet = null;
        // Set first, so a fetch that gets no answer shows the connection error, not an earlier
        // value.
        tabReview.reviewReply = "timeout";
        try {
            // With event id 42 and profile 7, the URL ends
            // "rest_send_event_reviews.xml?event_id=42&user_id=7".
            httpGet = new HttpGet(new URI(fetchUrl + "event_id=" + Event_tab_detail.currentEventId + "&user_id=" + Tab.profileId));
            // Both the connect and the socket read time out after 40000 ms. A read timeout throws
            // an IOException, which is caught below and also leaves reviewReply as "timeout".
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 40000);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 40000);
            HttpResponse response = httpClient.execute(httpGet);

            HttpEntity reviewResponse = response.getEntity();
            tabReview.reviewReply = LocalDatabase.entityToString(reviewResponse);
            // Logs the full reply at error level under the tag "result for review ".
            Log.e("result for review ", tabReview.reviewReply);

        } catch (ConnectTimeoutException e) {
            tabReview.reviewReply = "timeout";
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs whether or not the request succeeded; after any error reviewReply is "timeout".
        tabReview.runOnUiThread(tabReview.showReviewsTask);
    }
}
