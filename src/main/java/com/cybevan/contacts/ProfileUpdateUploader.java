/*
 * Builds a multipart POST to the edit-profile endpoint with profile.profileXml and, when the
 * stored image file decodes, a JPEG copy of that image. It sends the request with 40-second
 * timeouts and stores the outcome in profile.uploadReply. After success or any caught failure it
 * posts profile.uploadResultTask to the UI thread, which reads that field.
 */
package com.cybevan.contacts;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

/**
 * Background upload of profile.profileXml and, when present, the stored profile image. It sets
 * profile.uploadReply to the raw reply, "timeout" or "exception".
 */
class ProfileUpdateUploader implements Runnable 
{
	final EditProfile profile;
	
	ProfileUpdateUploader(EditProfile profile)
	{
		super();
		this.profile = profile;
	}
	
	@Override
	public void run()
	{
		try
		{
			// A null image name means no image part is added.
			String profileImage=profile.profileDb.getUserProfileImage();
	        String storagePath= Environment.getExternalStorageDirectory().toString();
	        //------Initialize entity--------------//
	        MultipartEntity multiPartEntity=new MultipartEntity();
			multiPartEntity.addPart("profile_data", new StringBody(profile.profileXml));
			
			//-------Add file in form data------------//
			if(profileImage!=null)
	        {
				// The image is read from .CommunityEngagement/ProfileImages under the external
				// storage root.
				Bitmap bitmap = BitmapFactory.decodeFile(storagePath+"/.CommunityEngagement/ProfileImages/" +profileImage);
				// decodeFile returns null for a missing or undecodable file, and the upload then
				// goes on with the profile data alone.
				if(bitmap!=null)
				{
		            ByteArrayOutputStream bos = new ByteArrayOutputStream();
		            // Re-encodes at quality 100, so the whole compressed image is held in memory
		            // before sending.
		            bitmap.compress(CompressFormat.JPEG, 100, bos);
					byte[] imageData = bos.toByteArray();
					// The part's file name is always testfile.jpeg, whatever the stored name is.
					multiPartEntity.addPart("uploadedfile", new ByteArrayBody(imageData, "testfile.jpeg"));
				}
	        }
			
			//================ prepare request========================//
			DefaultHttpClient httpClient=new DefaultHttpClient();
			HttpPost httpPost=new HttpPost(new URI(AppConfig.baseUrl+"users/rest_edit_profile.xml"));
			// 40000 ms, so both connecting and waiting for data give up after 40 seconds.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 40000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 40000);
			try 
			{
				httpPost.setEntity(multiPartEntity);
				HttpResponse response = null;
				response=httpClient.execute(httpPost);
				HttpEntity responseEntity=response.getEntity();
				// The raw body, success XML or not, is left for the result handler to interpret.
				profile.uploadReply=LocalDatabase.entityToString(responseEntity);
			}
			catch (ConnectTimeoutException e) 
			{
				e.printStackTrace();
				// ConnectTimeoutException is a subclass of IOException, so it must be caught
				// before IOException to keep its own reply value.
				profile.uploadReply="timeout";
			} 
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
				profile.uploadReply = "exception";
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				profile.uploadReply = "exception";
			}
		}
		catch (NullPointerException npt)
		{
			npt.printStackTrace();
			// The outer catches cover failures while building the entity or URI, and they report
			// those as exception as well.
			profile.uploadReply="exception";
		} 
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
			profile.uploadReply="exception";
		}
		catch(URISyntaxException uriSyntaxException)
		{
			uriSyntaxException.printStackTrace();
			profile.uploadReply="exception";
		}
	    // Reached after success and after every caught failure, so uploadReply has been assigned
	    // before the handler runs.
	    profile.runOnUiThread(profile.uploadResultTask);
	}
}
