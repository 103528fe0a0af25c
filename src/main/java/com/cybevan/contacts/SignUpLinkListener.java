/*
 * Sign-up link handler on the login screen. When offline, it shows a toast. When online, it opens
 * Sign_in if AppConfig reports at least one remaining user, and otherwise asks Login to show its
 * alert dialog.
 */
package com.cybevan.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.quabetra.AppConfig;

class SignUpLinkListener implements  View.OnClickListener
{
    final  Login login;

    SignUpLinkListener(Login login)
    {
        this.login=login;
    }
       public void onClick(View v)
       {
               ConnectivityManager connManager = (ConnectivityManager)login.getSystemService(Context.CONNECTIVITY_SERVICE);  
               NetworkInfo netInfo = connManager.getActiveNetworkInfo();
               // A null NetworkInfo means no active network and is treated the same as a
               // disconnected one.
               if (netInfo == null || !netInfo.isConnected())
               {
               	
           		   Toast.makeText(login.getApplicationContext(), "Internet connection is not available.", Toast.LENGTH_LONG).show();
               }
               else
               {
            	   // A count of 1 or more opens Sign_in; 0 or any negative count shows the alert
            	   // instead.
            	   if(AppConfig.remainingUsers>=1)
            	   {
            		   Intent intent=new Intent(login.getApplicationContext(),Sign_in.class);
                   		login.startActivity(intent);
            	   }
            	   else
            	   {
            		   login.showAlertDialog();
            	   }
               	
               }
            
       }
}
