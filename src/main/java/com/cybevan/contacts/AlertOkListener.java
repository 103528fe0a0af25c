/*
 * Closes the sign-up result dialog from its OK button; when signUpSucceeded is set, the Sign_in
 * activity is finished as well, ending the sign-up flow.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.view.View;

class AlertOkListener implements View.OnClickListener {
    final SignUpResponseHandler handler;
    final Dialog dialog;

    AlertOkListener(SignUpResponseHandler handler, Dialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (handler.signIn.signUpSucceeded) {
            handler.signIn.finish();
        }
    }
}
