/*
 * Runs off the UI thread to send every pending image of the current event to the server in one
 * multipart POST, then hands the outcome to a UI-thread runnable held by the activity. The reply
 * text is stored in the activity's uploadMessage, and the static uploadAccepted flag is set before
 * that runnable is posted, because the approval task reads both. A reply naming an inactive user
 * goes to the deactivated-account task. A connect timeout goes to the connection-failure task. Any
 * other result goes to the batch approval task, with the flag showing success or failure.
 */
package com.cybevan.contacts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quabetra.AppConfig;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

class GalleryUploadTask implements Runnable {
    
    final Add_event_image activity;
    
    GalleryUploadTask(final Add_event_image activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        String url = AppConfig.baseUrl + "users/rest_get_gallery_images.xml";
        
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            
            MultipartEntity multipartEntity = new MultipartEntity();
           
            multipartEntity.addPart("event_id", new StringBody(String.valueOf(Event_tab_detail.currentEventId)));
            // The server gets the image count as its own part, and each image i is sent as
            // uploadedfile{i} with its name as description{i}, so three images give parts numbered
            // 0 to 2.
            multipartEntity.addPart("image_count", new StringBody(String.valueOf(Events_main_activity.pendingImages.size())));
            multipartEntity.addPart("user_id", new StringBody(String.valueOf(Tab.profileId)));

            for (int i = 0; i < Events_main_activity.pendingImages.size(); i++) {
                Bitmap bitmapOrg = BitmapFactory.decodeFile(Events_main_activity.pendingImages.get(i));

                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                // Re-encodes the decoded file as JPEG at quality 100, whatever its original
                // format.
                bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 100, bao);
                byte[] byte_arr = bao.toByteArray();

                ByteArrayBody bab = new ByteArrayBody(byte_arr, Events_main_activity.pendingImages.get(i));
                multipartEntity.addPart("uploadedfile" + i, bab);
                multipartEntity.addPart("description" + i, new StringBody(Events_main_activity.pendingImageNames.get(i)));
            }

            // The connect and read timeouts are both 40000 ms, and they are set before execute so
            // they apply to this request.
            int timeoutConnection = 40000;
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeoutConnection);
            int timeoutSocket = 40000;
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeoutSocket);
            
            httpPost.setEntity(multipartEntity);
            HttpResponse response = httpClient.execute(httpPost);

            this.activity.responseEntity = response.getEntity();
            this.activity.uploadMessage = EntityUtils.toString(this.activity.responseEntity);
            if (this.activity.responseEntity != null) {
                if (this.activity.uploadMessage.contains("Inactive User")) {
                    this.activity.runOnUiThread(this.activity.deactivatedAccountTask);
                } else if (this.activity.uploadMessage.contains("gallery_images")) {
                    Add_event_image.uploadAccepted = true;
                    this.activity.runOnUiThread(this.activity.batchApprovalTask);
                } else {
                    Add_event_image.uploadAccepted = false;
                    this.activity.runOnUiThread(this.activity.batchApprovalTask);
                }
            }
        } catch (ConnectTimeoutException ex) {
            this.activity.runOnUiThread(this.activity.connectionFailureTask);
        } catch (Exception ex) {
            Add_event_image.uploadAccepted = false;
            this.activity.runOnUiThread(this.activity.batchApprovalTask);
        }
    }
}
