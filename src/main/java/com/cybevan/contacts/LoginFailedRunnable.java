/*
 * Posted to the UI thread when the login request fails; it hides the authentication progress
 * dialog and shows a connection-failed toast.
 */
package com.cybevan.contacts;

import android.widget.Toast;

class LoginFailedRunnable  implements Runnable
{
	final Login login;

    LoginFailedRunnable(Login login)
    {
        this.login=login;
    }
	public void run()
    {
		
		login.progressDialog.dismiss();
        Toast.makeText(login.getApplicationContext(), "Connection failed. Please try again",                           Toast.LENGTH_LONG).show();
    }
}
