package com.cybevan.contacts;

/**
 * Runs when the sign-up request fails: takes down the progress dialog.
 */
class SignUpFailedRunnable implements Runnable {
    final Sign_in signIn;

    SignUpFailedRunnable(Sign_in sign_in) {
        this.signIn = sign_in;
    }

    @Override
    public void run() {
        // Only the dialog is dismissed. No message is shown here.
        signIn.progressDialog.dismiss();
    }
}
