/*
 * Login-button handler. It hides the keyboard, checks connectivity and validates the fields in
 * order, showing a toast and clearing allowLogin on the first problem. When all checks pass, it
 * stores the fresh-call flag, the SHA-1 hex of the trimmed password and the password length on
 * Login. It then starts loginTask on a new thread and shows a non-cancelable spinner.
 */
package com.cybevan.contacts;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;
import com.quabetra.EmailValidator;

class LoginSubmitListener implements  View.OnClickListener
{
    final Login login;

    LoginSubmitListener(Login login)
    {
        this.login=login;
    }
	public void onClick(View v)
	{
		LocalDatabase.hideKeyboard(login);
		if(LocalDatabase.isNetworkAvailable(login))
        {
		   EmailValidator emailValidator=new EmailValidator();
	  	   // Checks run in order (empty email, email format, empty password), and only the first
	  	   // failure is reported.
	  	   if(login.usernameField.getText().toString().trim().equals("")){
	  		   login.allowLogin=false;
	  		   Toast.makeText(login, "User Email is mandatory.",
		  		 			  Toast.LENGTH_LONG).show();
		   }	
		   else if (  emailValidator.isValid( login.usernameField.getText().toString() ) == false )
		   {
		        login.allowLogin=false;
		        Toast.makeText(login, "Enter valid user Email.",
          		 Toast.LENGTH_LONG).show();
		    }
		   else if(login.passwordField.getText().toString().trim().equals(""))
		   {
			    login.allowLogin=false;
				Toast.makeText(login, "Password is mandatory.",
			  		 Toast.LENGTH_LONG).show();
			}
	       else
	       {
	    	   // The flag is looked up in the session store by the untrimmed email text and the
	    	   // company auth number.
	    	   login.freshCall =login.sessionStore.getFreshCallFlag( login.usernameField.getText().toString(), AppConfig.companyAuthNo);
	    	   // The hash uses the trimmed password, while passwordLength counts the raw text, so
	    	   // " ab " hashes as ab but records a length of 4.
	    	   login.passwordHash=LocalDatabase.sha1Hex(login.passwordField.getText().toString().trim());
	    	   login.allowLogin=true;
	    	   login.passwordLength=login.passwordField.getText().length();
	    	   new Thread(null,login.loginTask).start();
                // A new ProgressDialog is created on each attempt and stored on Login, where
                // LoginFailedRunnable dismisses it.
                login.progressDialog = new ProgressDialog(login);
                login.progressDialog.setTitle(null);
                login.progressDialog.setMessage("Authenticating, Please wait...");
                login.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                login.progressDialog.setCancelable(false);
  					login.progressDialog.show();
		  
	    	      
	        }
        }  
        else{
  			    Toast.makeText(login.getApplicationContext(), "Internet connection is not available."
  			  				    ,Toast.LENGTH_LONG).show();
  		}
	}
	
}
