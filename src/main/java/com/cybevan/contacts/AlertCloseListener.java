/*
 * Closes the sign-up result dialog when its close image is tapped, and also finishes the Sign_in
 * screen when the handler recorded a successful sign-up.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.view.View;

class AlertCloseListener implements View.OnClickListener {
    final SignUpResponseHandler handler;
    final Dialog dialog;

    AlertCloseListener(SignUpResponseHandler handler, Dialog dialog) {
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
