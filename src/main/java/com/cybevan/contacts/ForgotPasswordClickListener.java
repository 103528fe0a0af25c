/*
 * Click handler for the forgot-password link. With an active connection, it builds a cancelable,
 * untitled dialog asking for the user's email. Without one, it shows a toast instead. The dialog's
 * close icon gets ForgotPasswordCloseListener and its OK button gets ForgotPasswordSubmitListener.
 * Both receive this listener, so they can reach Login.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

class ForgotPasswordClickListener implements View.OnClickListener
{
    final Login login;

    ForgotPasswordClickListener(Login login)
    {
        this.login=login;
    }
	@Override
    public void onClick(View v) 
    {
		 ConnectivityManager connManager = (ConnectivityManager)login.getSystemService(Context.CONNECTIVITY_SERVICE);  
         // getActiveNetworkInfo returns null when no network is active, hence the null check
         // before isConnected.
         NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected())
		{ 
		
        final Dialog dialog=new Dialog(login,R.style.dialog_theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.for_pass);
        dialog.setCancelable(true);
        TextView dialogTitle=(TextView)dialog.findViewById(R.id.slide_out_user_name);
        // The app_comment field of the for_pass layout serves as the email input; its title and
        // hint are set in code.
        final EditText emailInput=(EditText) dialog.findViewById(R.id.app_comment);
        dialogTitle.setText("FORGOT PASSWORD ");
        emailInput.setHint("Please enter your user email.*");
        // The email input type is set only on Honeycomb and later; older devices keep the layout's
        // own input type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
          emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        }
        ImageView cancel=(ImageView)dialog.findViewById(R.id.close_comment_dialog);
        Button ok=(Button)dialog.findViewById(R.id.comment_ok);
        
        
        cancel.setOnClickListener(new ForgotPasswordCloseListener(this,dialog));
        // The submit listener gets the same dialog so it can dismiss it once a valid email is
        // entered.
        ok.setOnClickListener(new ForgotPasswordSubmitListener(this,emailInput,dialog));
        
        dialog.show(); 
		}
		else
		{    
			Toast.makeText(login,"Internet connection is not available.", Toast.LENGTH_LONG).show();
		}
        
        
	}
	
      
}
