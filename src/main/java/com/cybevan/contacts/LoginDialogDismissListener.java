/*
 * Button handler for a dialog on the login screen; it only dismisses the dialog and leaves Login
 * itself open and unchanged.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.view.View;

class LoginDialogDismissListener implements  View.OnClickListener
{
    final Login login;
    final Dialog dialog;

    LoginDialogDismissListener(Login login, Dialog dialog)
    {
        this.login=login;
        this.dialog=dialog;
    }

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
