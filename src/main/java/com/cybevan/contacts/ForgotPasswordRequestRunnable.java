/*
 * Background task behind the forgot-password flow. It posts the stored email and AppConfig.userId
 * as the multipart fields email and company_id to the forgot-password endpoint. It then saves the
 * response body on Login and posts either the result task or the error task to the UI thread.
 */
package com.cybevan.contacts;

import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.quabetra.AppConfig;

class ForgotPasswordRequestRunnable  implements Runnable
{

    final Login login;

    ForgotPasswordRequestRunnable(Login login)
    {
        this.login=login;
    }
	public void run()
	{
		try
		{
		 String urlServer=AppConfig.baseUrl+"users/rest_forgot_password_user.xml";
		 try
	        {
	      	  	HttpResponse result=null;
	      	  	DefaultHttpClient hc=new DefaultHttpClient();
	      	  	HttpPost hp =new HttpPost(new URI(urlServer));
	      	  	MultipartEntity entity=new MultipartEntity();
	      	  	// forgotPasswordEmail is set by ForgotPasswordSubmitListener before this thread
	      	  	// starts.
	      	  	entity.addPart("email",new StringBody(login.forgotPasswordEmail));
	      	  	entity.addPart("company_id",new StringBody(String.valueOf(AppConfig.userId)));
	      	  	hp.setEntity(entity);
	      	  	result=hc.execute(hp);
	      	   	
	      	   	HttpEntity re=result.getEntity();
	      		// The body is read before the null check, so a missing entity makes EntityUtils
	      		// throw and lands in the error path.
	      		login.forgotPasswordReply=EntityUtils.toString(re);
	      		if(re!=null)
	      		{																																
	      			// The reply is stored on Login first, so the result task can read it on the UI
	      			// thread.
	      			login.runOnUiThread(login.forgotPasswordResultTask);
	      		}
	 
	        }
	       
	        catch(Exception e)
	         {
	            // Any failure here, whether from the URI, the network or reading the body, posts
	            // the error task instead.
	            login.runOnUiThread(login.forgotPasswordErrorTask);
	         }
		}
	    catch(Exception e)
	    {
            login.runOnUiThread(login.forgotPasswordErrorTask);
	    }
	}
}
