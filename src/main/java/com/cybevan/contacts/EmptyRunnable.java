package com.cybevan.contacts;

/**
 * Runs when the sign-up request fails: takes down the progress dialog.
 */
class EmptyRunnable implements Runnable {
    final Sign_in signIn;

    EmptyRunnable(Sign_in sign_in) {
        this.signIn = sign_in;
    }

    @Override
    public void run() {
        signIn.progressDialog.dismiss();
    }
}
