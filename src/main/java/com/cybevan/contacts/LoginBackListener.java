/*
 * Click handler that makes the on-screen back button of the login screen act like the device back
 * key.
 */
package com.cybevan.contacts;

import android.view.View;

class LoginBackListener implements  View.OnClickListener
{
    final  Login login;

    LoginBackListener(Login login)
    {
        this.login=login;
    }
	public void onClick(View v)
	{
	         login.onBackPressed();
	}
	
}
