/*
 * OK-button handler of the forgot-password dialog. It trims the email, stores it on Login and
 * validates it. If the email is valid, it hides the keyboard, closes the dialog, shows Login's
 * progress dialog and starts Login's forgot-password request on a new thread.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.cybevan.data.LocalDatabase;
import com.quabetra.EmailValidator;

class ForgotPasswordSubmitListener implements  View.OnClickListener
{
    final ForgotPasswordClickListener forgotPasswordClickListener;
    final EditText emailInput;
    final Dialog dialog;

    ForgotPasswordSubmitListener(ForgotPasswordClickListener forgotPasswordClickListener, EditText emailInput, Dialog dialog)
    {
        this.forgotPasswordClickListener=forgotPasswordClickListener;
        this.emailInput=emailInput;
        this.dialog=dialog;
    }

	@Override
	public void onClick(View v)
	{
		
	      // Stored on Login because the request runnable reads it from there.
	      forgotPasswordClickListener.login.forgotPasswordEmail=emailInput.getText().toString().trim();
	      EmailValidator emailValidator=new EmailValidator();
		  // Errors are shown by clearing the field and swapping its hint, and the dialog stays
		  // open for another try.
		  if(forgotPasswordClickListener.login.forgotPasswordEmail.equals(""))
		  {
			  emailInput.setText("");
			  emailInput.setHint("Email ID is mandatory.");
		  }			
		  else if( emailValidator.isValid( forgotPasswordClickListener.login.forgotPasswordEmail ) == false ){
		    	
		    	   emailInput.setText("");
		    	   emailInput.setHint("Enter valid email id.");
			}
		  else
		  {
			LocalDatabase.hideKeyboard( forgotPasswordClickListener.login);
			  dialog.dismiss();
			  forgotPasswordClickListener.login.progressDialog.setMessage("Please wait...");
			  // The progress dialog is shown before the thread starts, so the result or error task
			  // has a visible dialog to dismiss.
			  forgotPasswordClickListener.login.progressDialog.show();
			  new Thread( forgotPasswordClickListener.login.forgotPasswordRequestTask).start();
		  }
				
	}

}
