/*
 * Reset handler for the login form that empties both credential fields and unticks the remember-me
 * box.
 */
package com.cybevan.contacts;

import android.view.View;

class LoginClearListener implements  View.OnClickListener
{
    final Login login;

    LoginClearListener(Login login)
    {
        this.login=login;
    }
	public void onClick(View v)
	{
		login.passwordField.setText("");
		login.usernameField.setText("");
		login.rememberMeCheckBox.setChecked(false);
	}
}
