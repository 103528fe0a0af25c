/*
 * Background task that sends the current profile id and push registration id as multipart form
 * fields in a POST to the server's cleanup endpoint.
 */
package com.cybevan.contacts;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

/**
 * Handles cleanup of user data on server
 */
class CleanupDataRequest implements Runnable {
    final Tab tab;
    
    CleanupDataRequest(Tab tab) {
        this.tab = tab;
    }
    
    @Override
    public void run() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            MultipartEntity multipartEntity = new MultipartEntity();
            // Tab.profileId is static, so the value sent is whatever is current when the thread
            // runs, not when the task was built.
            multipartEntity.addPart("user_id", new StringBody(String.valueOf(Tab.profileId)));
            multipartEntity.addPart("gcm_regid", new StringBody(GCMIntentService.registrationId));
            HttpPost httpPost = new HttpPost(AppConfig.baseUrl + "/users/rest_cleanup_data");
            httpPost.setEntity(multipartEntity);
            // entityToString reads the whole response body; the returned string is not used.
            LocalDatabase.entityToString(httpClient.execute(httpPost).getEntity());
        } catch (ClientProtocolException e) {
            // Failures are only printed; nothing is posted back to the UI, so callers get no
            // signal either way.
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
