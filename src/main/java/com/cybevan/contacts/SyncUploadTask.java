/*
 * Runs on a worker thread. It reads the sync XML and the pending image lists already stored on the
 * Tab, and leaves the reply text in tab.syncResponse for syncResultTask. syncResponse ends as
 * "timeout" after a connect timeout, as the server's reply on success, and as null after any other
 * failure.
 */
package com.cybevan.contacts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

import java.io.ByteArrayOutputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Background sync: posts session, registration id, last sync date, sync payload and pending images
 * as one multipart request, then always posts syncResultTask to the UI thread, on success or failure.
 */
class SyncUploadTask implements Runnable {	
	final Tab tab;
	SyncUploadTask(Tab tab) {
		this.tab = tab;
	}
	public void run() {
		// Cleared first so that a failed run cannot leave the previous sync's reply behind for
		// syncResultTask.
		tab.syncResponse = null;
		try {
			// Set before any network work; nothing in this method clears it, so resetting is left
			// to syncResultTask or the caller.
			tab.syncRunning = true;
			MultipartEntity reqEntity = new MultipartEntity();							
			reqEntity.addPart("session_id", new StringBody(Tab.dataHelper.getActiveSession()));
			reqEntity.addPart("gcm_regid", new StringBody(GCMIntentService.registrationId));
			reqEntity.addPart("last_sync_date", new StringBody(Tab.dataHelper.getLastUpdatedDate()));
			reqEntity.addPart("data", new StringBody(tab.syncRequestXml));
			reqEntity.addPart("user_id", new StringBody(String.valueOf(Tab.profileId)));
			DefaultHttpClient httpclient = new DefaultHttpClient();
			String url = AppConfig.baseUrl + "users/rest_add.xml";
			HttpPost httppost = new HttpPost(new URI(url));
			// pendingNames and pendingIds are read by the same index, so they need equal length
			// and matching order. Each part is named uploadedfile plus its id; for example, id 42
			// gives uploadedfile42.
			for(int x=0; x< tab.pendingNames.size(); x++) {
				Bitmap imageBitmap = BitmapFactory.decodeFile(tab.pendingNames.get(x));
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// A path that cannot be decoded yields a null bitmap. compress then throws
				// NullPointerException, and the whole sync is abandoned with syncResponse still
				// null.
				imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] data = stream.toByteArray();
				ByteArrayBody bab = new ByteArrayBody(data, tab.pendingNames.get(x));
				reqEntity.addPart("uploadedfile" + tab.pendingIds.get(x), bab);
			}
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 30000);
	        HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);	
			try {
				httppost.setEntity(reqEntity);	
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity resEntity = response.getEntity();		            	
				tab.syncResponse = LocalDatabase.entityToString(resEntity);				
			} catch (ConnectTimeoutException e) {
				tab.syncResponse = "timeout";
			}				
		} catch(NullPointerException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
		tab.runOnUiThread(tab.syncResultTask);
	}
}
