/*
 * Worker-thread step of the splash screen. It posts a multipart form with an authentication_number
 * field to the company details XML endpoint and stores the response text on the Splash_Screen. It
 * then hands off to companyDetailsParseTask on the UI thread. The parse step runs whether or not
 * the request succeeded, so that step is where errors are reported.
 */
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
import org.apache.http.params.HttpParams;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

/**
 * Runnable for fetching company details from server
 * Performs HTTP POST request to fetch company information
 */
class CompanyDetailsRequest implements Runnable {
    /**
     * Fetches company details in the background, then always posts companyDetailsParseTask.
     */
    final Splash_Screen screen;
    
    CompanyDetailsRequest(Splash_Screen splash_Screen) {
        this.screen = splash_Screen;
    }
    
    @Override
    public void run() {
        HttpPost httpPost;
        DefaultHttpClient httpClient;
        try {
            MultipartEntity multipartEntity = new MultipartEntity();
            StringBody companyAuthBody = new StringBody("COMPANY_AUTH_NUMBER");
            multipartEntity.addPart("authentication_number", companyAuthBody);
            httpClient = new DefaultHttpClient();
            httpPost = new HttpPost(new URI(AppConfig.baseUrl + "users/rest_company_details.xml"));
            Log.e("url", AppConfig.baseUrl + "users/rest_company_details.xml");
            HttpParams httpParams = httpClient.getParams();
            // Both the connect timeout and the read timeout are 40000 ms, or 40 seconds; a stall
            // beyond that ends in the silently caught exceptions below.
            HttpConnectionParams.setConnectionTimeout(httpParams, 40000);
            HttpConnectionParams.setSoTimeout(httpParams, 40000);
            try {
                httpPost.setEntity(multipartEntity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                // On any failure companyDetailsReply keeps its previous value, which may be null, and
                // the parser then has to cope with that.
                screen.companyDetailsReply = LocalDatabase.entityToString(httpEntity);
            } catch (ConnectTimeoutException e) {
            } catch (ClientProtocolException e2) {
            } catch (IOException e3) {
            }
        } catch (NullPointerException e4) {
        } catch (UnsupportedEncodingException e5) {
            e5.printStackTrace();
        } catch (URISyntaxException e6) {
            e6.printStackTrace();
        }
        // This call sits outside every try block, so it also runs after a network failure, a null
        // pointer or a bad URI; only other runtime exceptions skip it.
        screen.runOnUiThread(screen.companyDetailsParseTask);
    }
}
