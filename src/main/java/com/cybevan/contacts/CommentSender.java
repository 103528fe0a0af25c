/*
 * Sends the typed comment with Tab.profileId and the current local time as a multipart POST to the
 * feedback endpoint, then picks the UI-thread task from the reply text. It writes
 * activity.sendReply before posting the task, and the failure notifier reads that field to choose
 * its message.
 */
package com.cybevan.contacts;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

/**
 * Background worker that posts the comment and routes the result. A "Success" reply goes to
 * successRunnable; anything else goes to failureRunnable with sendReply set.
 */
class CommentSender implements Runnable 
{
	final CommentActivity activity;
	
	CommentSender(CommentActivity activity)
	{
		super();
		this.activity=activity;
	}
	
	@Override
	public void run() 
	{
		DefaultHttpClient httpClient=new DefaultHttpClient();
	    try 
	    {
	    	SimpleDateFormat newDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    	//====set parameters=======//
	    	MultipartEntity multiPartEntity=new MultipartEntity();
	    	multiPartEntity.addPart("user_id",new StringBody(String.valueOf(Tab.profileId)));
			multiPartEntity.addPart("comment",new StringBody(activity.commentInput.getText().toString()));
			// Formats now in the device's default time zone as yyyy-MM-dd HH:mm:ss, on a 24-hour
			// clock.
			multiPartEntity.addPart("feedback_date",new StringBody(newDateFormat.format(Calendar.getInstance().getTime())));
			//============================ prepare request================================//
			HttpPost httpPost=new HttpPost(AppConfig.baseUrl+"users/rest_get_user_feedback.xml");
			httpPost.setEntity(multiPartEntity);
			HttpResponse response = null;
			response=httpClient.execute(httpPost);
			HttpEntity responseEntity=response.getEntity();
			activity.sendReply=LocalDatabase.entityToString(responseEntity);
			// Checked before Success, so a reply containing both still counts as a deactivated
			// account. sendReply keeps the raw reply here, so the notifier takes its non-error
			// branch.
			if(activity.sendReply.contains("Inactive User"))
			{
				activity.runOnUiThread(activity.failureRunnable);
			}
			else
			{
				if(activity.sendReply.contains("Success"))
				{
					activity.runOnUiThread(activity.successRunnable);
				}
				else
				{
					// Any reply that has neither Success nor Inactive User becomes error, which
					// gives the try-again toast.
					activity.sendReply="error";
					activity.runOnUiThread(activity.failureRunnable);
				}	
			}
		} 
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
			// Protocol and network failures take the same error path as an unrecognised reply.
			activity.sendReply="error";
			activity.runOnUiThread(activity.failureRunnable);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			activity.sendReply="error";
			activity.runOnUiThread(activity.failureRunnable);
		}
	}
}
