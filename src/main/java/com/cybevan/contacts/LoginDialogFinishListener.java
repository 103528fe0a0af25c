/*
 * Button handler that finishes the login activity and then dismisses the dialog shown over it, so
 * the user leaves the login screen.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.view.View;

class LoginDialogFinishListener implements  View.OnClickListener
{
    final Login login;
    final Dialog dialog;

    LoginDialogFinishListener(Login login, Dialog dialog)
    {
        this.login=login;
        this.dialog=dialog;
    }

	@Override
	public void onClick(View v)
	{
		login.finish();
		dialog.dismiss();
	}
}
