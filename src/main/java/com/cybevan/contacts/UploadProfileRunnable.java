/*
 * Sends the user's profile to the server on a worker thread and hands the outcome to the UI. It
 * posts the user XML as the profile_data part of a multipart request, and adds the stored profile
 * image, re-encoded as JPEG, when one can be decoded. It stores the response body, or "timeout" or
 * "exception", in uploadReply before posting uploadResultTask.
 */
package com.cybevan.contacts;

import android.graphics.Bitmap;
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

class UploadProfileRunnable implements Runnable
{

    final ProfileGroup group;

    UploadProfileRunnable(ProfileGroup profileGroup)
    {
        super();
        group = profileGroup;
    }

    public void run()
    {
        String filePath;
        MultipartEntity reqEntity;
        Bitmap image;
        try
        {
            // A null file name means only the profile data part is sent.
            filePath = group.dataHelper.getUserProfileImage();
            String storageDirPath = Environment.getExternalStorageDirectory().toString();
            String userXml = group.buildUserXml();
            reqEntity = new MultipartEntity();
            reqEntity.addPart("profile_data", new StringBody(userXml));
            if(filePath != null)
            {
                // decodeFile returns null when the file is missing or is not an image, and then
                // the image part is skipped.
                image = BitmapFactory.decodeFile((new StringBuilder(String.valueOf(storageDirPath))).append("/.CommunityEngagement/ProfileImages/").append(filePath).toString());
                if(image != null)
                {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The decoded bitmap is re-encoded at quality 100 rather than sent as the
                    // stored file's bytes.
                    image.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, bos);
                    byte img[] = bos.toByteArray();
                    reqEntity.addPart("uploadedfile", new ByteArrayBody(img, "testfile.jpeg"));
                }
            }
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(new URI((new StringBuilder(String.valueOf(AppConfig.baseUrl))).append("users/rest_edit_profile.xml").toString()));
            // Both the connect timeout and the socket-read timeout are 40 seconds. A read that
            // stalls past that throws SocketTimeoutException, an IOException, so it reports
            // "exception" rather than "timeout".
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 40000);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 40000);
            // ConnectTimeoutException extends IOException, so its catch must stay ahead of the
            // IOException one or the class will not compile.
            try
            {
                httpPost.setEntity(reqEntity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity resEntity = httpResponse.getEntity();
                group.uploadReply = LocalDatabase.entityToString(resEntity);
            }
            catch(ConnectTimeoutException e)
            {
                e.printStackTrace();
                group.uploadReply = "timeout";
            }
            catch(ClientProtocolException e)
            {
                e.printStackTrace();
                group.uploadReply = "exception";
            }
            catch(IOException e)
            {
                e.printStackTrace();
                group.uploadReply = "exception";
            }
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
            group.uploadReply = "exception";
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
            group.uploadReply = "exception";
        }
        catch(URISyntaxException e)
        {
            e.printStackTrace();
            group.uploadReply = "exception";
        }
        // Reached after success and after each caught failure, with uploadReply already set.
        group.runOnUiThread(group.uploadResultTask);
    }
}
