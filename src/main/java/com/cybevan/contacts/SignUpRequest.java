/*
 * Background sign-up call. It sends Sign_in's prepared signUpRequestXml as the sign_up_data part
 * of a multipart POST to the sign-up XML endpoint, then posts a runnable to the UI thread. When
 * the response body is read, that runnable is signUpResponseRunnable, which reads signUpReply. On
 * a timeout, a protocol or I/O failure, a null pointer, an encoding error or a bad URI, it is
 * signUpFailureRunnable instead.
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
import org.apache.http.params.HttpParams;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

class SignUpRequest implements Runnable {
    final Sign_in signIn;

    SignUpRequest(Sign_in sign_in) {
        this.signIn = sign_in;
    }

    @Override
    public void run() {
        HttpPost httpPost;
        try {
            MultipartEntity multipartEntity = new MultipartEntity();
            // A null signIn.signUpRequestXml surfaces as the NullPointerException caught in the outer
            // block.
            StringBody signUpXml = new StringBody(signIn.signUpRequestXml);
            multipartEntity.addPart("sign_up_data", signUpXml);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // A string that java.net.URI rejects throws URISyntaxException here, before any
            // request is sent, and that exception leads to the failure runnable.
            httpPost = new HttpPost(new URI(AppConfig.baseUrl + "users/rest_sign_up.xml"));
            HttpParams httpParams = httpClient.getParams();
            // At 40000 ms, connecting and each read wait at most 40 seconds before a timeout
            // exception leads to the failure runnable.
            HttpConnectionParams.setConnectionTimeout(httpParams, 40000);
            HttpConnectionParams.setSoTimeout(httpParams, 40000);
            try {
                httpPost.setEntity(multipartEntity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity entity = httpResponse.getEntity();
                // The raw response body is stored in signUpReply, and SignUpResponseHandler
                // parses that field. It must be written before the runnable is posted.
                signIn.signUpReply = LocalDatabase.entityToString(entity);
                signIn.runOnUiThread(signIn.signUpResponseRunnable);
            } catch (ConnectTimeoutException e) {
                // Every failure posts the same runnable, so the UI cannot tell which error
                // happened.
                signIn.runOnUiThread(signIn.signUpFailureRunnable);
            } catch (ClientProtocolException e) {
                signIn.runOnUiThread(signIn.signUpFailureRunnable);
            } catch (IOException e) {
                signIn.runOnUiThread(signIn.signUpFailureRunnable);
            }
        } catch (NullPointerException e) {
            signIn.runOnUiThread(signIn.signUpFailureRunnable);
        } catch (UnsupportedEncodingException e) {
            signIn.runOnUiThread(signIn.signUpFailureRunnable);
        } catch (URISyntaxException e) {
            signIn.runOnUiThread(signIn.signUpFailureRunnable);
        }
    }
}
