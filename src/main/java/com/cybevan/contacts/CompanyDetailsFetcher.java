package com.cybevan.contacts;

import android.util.Log;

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

/**
 * Background worker that posts detail.enteredCompanyKey as "authentication_number" and stores the raw
 * response in detail.companyDetailsReply.
 */
class CompanyDetailsFetcher implements Runnable
{
	final AuthDetail detail;
	
	CompanyDetailsFetcher(AuthDetail detail)
	{
		super();
		this.detail = detail;
	}
	
	@Override
	public void run() 
	{
		// Cleared first, so a failed request leaves no earlier reply for the parser.
		detail.companyDetailsReply=null;
		try 
		{
			//-----Place authentication key in request---//
			MultipartEntity multiPartEntity=new MultipartEntity();
            multiPartEntity.addPart("authentication_number",new StringBody(detail.enteredCompanyKey));
            //-----Send request and receive response entity for company details----//
			DefaultHttpClient httpClient=new DefaultHttpClient();
        	HttpPost httpPost=new HttpPost(new URI(AppConfig.baseUrl+"users/rest_company_details.xml"));
        	Log.e("url", AppConfig.baseUrl+"users/rest_company_details.xml");
        	// Both the connect timeout and the read timeout are 40000 ms, so each can wait up to
        	// 40 seconds.
        	HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 40000);
        	HttpConnectionParams.setSoTimeout(httpClient.getParams(), 40000);
			try 
			{
				httpPost.setEntity(multiPartEntity);
				HttpResponse response = null;
				response=httpClient.execute(httpPost);
				HttpEntity responseEntity=response.getEntity();
				// On a timeout or IO failure, companyDetailsReply stays null, and the parser reports the
				// error.
				detail.companyDetailsReply=LocalDatabase.entityToString(responseEntity);
			} 
			catch (ConnectTimeoutException timeoutException)
	    	{
	    		
	    	}
            catch(ClientProtocolException e)
            {
            	
            }
            catch(IOException e)
			{
				
			}
        }
		catch (NullPointerException npt)
		{
			
		} 
        catch (UnsupportedEncodingException e1) 
        {
			e1.printStackTrace();
		}
        catch (URISyntaxException e) 
        {
			e.printStackTrace();
		}
        // This runs on every path, including failures, so the UI thread always gets control back
        // to close the progress dialog.
        detail.runOnUiThread(detail.companyDetailsParseTask);
    }
}
