/*
 * Background login task. It sends a multipart POST to the login endpoint with the trimmed email,
 * the password hash, the company auth number, the fresh-call flag, the OS name and the push
 * registration id. On a response, it stores the body on Login, sets allowLogin and posts
 * loginReplyTask to the UI thread. On timeout, protocol, I/O or null errors, it posts
 * loginFailedTask. LoginSubmitListener sets passwordHash and freshCall before starting it.
 */
package com.cybevan.contacts;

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
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

class LoginRequestRunnable  implements Runnable
{

	final Login login;

    LoginRequestRunnable(Login login)
    {
        this.login=login;
    }
	 public void run() 
	    {
		  try
		  {
	           MultipartEntity entity=new MultipartEntity();
	           entity.addPart("email",new StringBody(login.usernameField.getText().toString().trim()));
	           // Only the hash computed by LoginSubmitListener goes into the request, not the text
	           // of the password field.
	           entity.addPart("pass",new StringBody(login.passwordHash));
	           entity.addPart("company_auth_no",new StringBody(AppConfig.companyAuthNo));
	       	   entity.addPart("fresh_call",new StringBody(String.valueOf(login.freshCall)));
	       	   entity.addPart("devices_os",new StringBody("Android"));
	       	   // A device without a registration id sends an empty string instead of null.
	       	   entity.addPart("gcm_regid",new StringBody(GCMIntentService.registrationId==null?"":GCMIntentService.registrationId));
	       	   
	           HttpResponse result=null;
	           DefaultHttpClient hc=new DefaultHttpClient();
	           HttpPost hp =new HttpPost(new URI(AppConfig.baseUrl+"users/rest_login.xml"));
	           // Both the connect phase and each wait for data are capped at 40000 ms, i.e. 40
	           // seconds.
	           HttpConnectionParams.setConnectionTimeout(hc.getParams(), 40000);
	           HttpConnectionParams.setSoTimeout(hc.getParams(), 40000);
	           try
	           {
	        	   hp.setEntity(entity);
	        	   result=hc.execute(hp);
	           	   
		           	HttpEntity re=result.getEntity();
		           // The status code is not checked here; whatever body comes back is stored for
		           // loginReplyTask.
		           login.loginReply=LocalDatabase.entityToString(re);
		           login.allowLogin=true;
		           login.runOnUiThread(login.loginReplyTask);
	           }
	           
	           
	           catch(ConnectTimeoutException | ClientProtocolException e)
              {
	 	           // Timeouts and protocol errors post the same failure task as other I/O errors
	 	           // below.
	 	           login.runOnUiThread(login.loginFailedTask);
               }
	           catch(IOException e)
               {
	           	login.runOnUiThread(login.loginFailedTask);
	           }
		  }
	           
	         
		  catch(NullPointerException n)
	      {
	          // A NullPointerException anywhere while building or sending is also reported as a
	          // failed connection.
	          login.runOnUiThread(login.loginFailedTask);
	      }

	      catch (UnsupportedEncodingException e1)
          {
              // Encoding and URI errors are only printed; no task is posted to the UI thread for
              // them.
              e1.printStackTrace();
          }
          catch (URISyntaxException e)
          {
              e.printStackTrace();
          }
	    
	    }
}
