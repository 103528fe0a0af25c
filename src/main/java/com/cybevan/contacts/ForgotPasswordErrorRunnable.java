/*
 * Posted to the UI thread when the forgot-password request fails; it hides Login's progress dialog
 * and shows a retry toast.
 */
package com.cybevan.contacts;

import android.widget.Toast;

class ForgotPasswordErrorRunnable  implements Runnable
{

    final Login login;

    ForgotPasswordErrorRunnable(Login login)
    {
        this.login=login;
    }
	public void run()
	{
		login.progressDialog.dismiss();
		Toast.makeText(login,"Your request could not be completed.Please try again.", Toast.LENGTH_LONG).show();
	}
}
