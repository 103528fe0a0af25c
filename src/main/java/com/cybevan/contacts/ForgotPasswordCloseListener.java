/*
 * Close-icon handler for the forgot-password dialog; it dismisses the dialog without sending
 * anything, so any email typed there is dropped.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.view.View;

class ForgotPasswordCloseListener implements  View.OnClickListener
{
    final ForgotPasswordClickListener forgotPasswordClickListener;
    final Dialog dialog;

    ForgotPasswordCloseListener(ForgotPasswordClickListener forgotPasswordClickListener, Dialog dialog)
    {
        this.forgotPasswordClickListener=forgotPasswordClickListener;
        this.dialog=dialog;
    }

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
