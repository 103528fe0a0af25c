/*
 * Uploads, on a worker thread, the image currently shown in the image pager as one multipart POST.
 * The request carries the event id, the profile id, an image count of one, the image re-encoded as
 * PNG and its description. The raw reply is kept on addEventImage, and its text decides which UI
 * task is posted to the main thread and how the static uploadAccepted flag is set. pendingImages
 * and pendingImageNames are both indexed by imagePager.getCurrentItem(), so the two lists must
 * stay aligned by position.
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

class GalleryUploadRunnable implements Runnable {
	
	final Add_event_image addEventImage;
	
	GalleryUploadRunnable(Add_event_image imageScreen) {
		addEventImage = imageScreen;
	}
	
	public void run() {
		String serverUrl = AppConfig.baseUrl + "users/rest_get_gallery_images.xml";				
		try {
			HttpClient client = new DefaultHttpClient();  					            
			HttpPost post = new HttpPost(serverUrl);
			MultipartEntity multiPartEntity = new MultipartEntity();
			// These 130-second timeouts are overwritten by 40-second ones before execute, so only
			// the later values take effect.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 130000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 130000);			
			multiPartEntity.addPart("event_id", new StringBody(String.valueOf(Event_tab_detail.currentEventId)));
			multiPartEntity.addPart("image_count", new StringBody(String.valueOf("1")));
			multiPartEntity.addPart("user_id", new StringBody(String.valueOf(Tab.profileId)));
			// decodeFile returns null for a path it cannot decode; compress then throws, which
			// lands in the generic catch and clears uploadAccepted.
			Bitmap bitmap = BitmapFactory.decodeFile(Events_main_activity.pendingImages.get(Add_event_image.imagePager.getCurrentItem()));
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] data = stream.toByteArray();
			ByteArrayBody bab;			
			bab = new ByteArrayBody(data, Events_main_activity.pendingImages.get(Add_event_image.imagePager.getCurrentItem()));
			// Index 0 on the part names pairs uploadedfile0 with description0, matching the
			// image_count of one sent above.
			multiPartEntity.addPart("uploadedfile" + 0, bab);
			multiPartEntity.addPart("description" + 0, new StringBody(Events_main_activity.pendingImageNames.get(Add_event_image.imagePager.getCurrentItem())));
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 40000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 40000);
			post.setEntity(multiPartEntity);
			HttpResponse response = client.execute(post);
			addEventImage.responseEntity = response.getEntity();
			// The body is read once here into uploadMessage, and the branches below only inspect
			// that string.
			addEventImage.uploadMessage = EntityUtils.toString(addEventImage.responseEntity);
			if(addEventImage.responseEntity != null) {
				// The order matters: an "Inactive User" reply wins even if it names gallery_images,
				// and only a reply containing "gallery_images" sets uploadAccepted before saving.
				if(addEventImage.uploadMessage.contains("Inactive User")) {
					addEventImage.runOnUiThread(addEventImage.deactivatedAccountTask);
				} else if(addEventImage.uploadMessage.contains("gallery_images")) {
					Add_event_image.uploadAccepted = true;
					addEventImage.runOnUiThread(addEventImage.singleApprovalTask);
				} else {
					// Any other reply still runs singleApprovalTask, so that task learns the
					// outcome only through uploadAccepted.
					Add_event_image.uploadAccepted = false;
					addEventImage.runOnUiThread(addEventImage.singleApprovalTask);
	        	}
			}
	    } catch (ConnectTimeoutException e) {
	    	// A connect timeout runs connectionFailureTask; any other failure resets the flag and runs
	    	// batchApprovalTask.
	    	addEventImage.runOnUiThread(addEventImage.connectionFailureTask);
	    } catch (Exception e) {
	    	Add_event_image.uploadAccepted = false;
	    	addEventImage.runOnUiThread(addEventImage.batchApprovalTask);
	    }			
	}
}
