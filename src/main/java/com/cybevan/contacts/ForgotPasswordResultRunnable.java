/*
 * Runs on the UI thread once the forgot-password reply is stored. It hides the progress dialog and
 * maps the exact reply text Success, Fail or Inactive User to a matching toast.
 */
package com.cybevan.contacts;

import android.widget.Toast;

class ForgotPasswordResultRunnable  implements Runnable
{

    final Login login;

    ForgotPasswordResultRunnable(Login login)
    {
        this.login=login;
    }
	public void run()
	{
		try
		{
			
			login.progressDialog.dismiss();
			// Matches are exact and case-sensitive, so any other reply shows no toast; a null
			// reply throws into the catch below, which shows the retry toast.
			if(login.forgotPasswordReply.equals("Success"))
			{
				Toast.makeText(login,"Password has been reset successfully. Please check your email id.", Toast.LENGTH_LONG).show();
			}
			else if(login.forgotPasswordReply.equals("Fail"))
			{
				Toast.makeText(login,"Your request could not be completed.Please try again.", Toast.LENGTH_LONG).show();
			}
			else if(login.forgotPasswordReply.equals("Inactive User"))
			{
				Toast.makeText(login,"Your account has been deactivated. Please contact your Community Admin.", Toast.LENGTH_LONG).show();
			}
			
		}
		catch(Exception e)
		{
			Toast.makeText(login,"Your request could not be completed.Please try again.", Toast.LENGTH_LONG).show();
			
		}
		
	}
}
