package com.cybevan.contacts;

import android.view.View;

/**
 * Handles back button click in Sign_in activity
 */
class BackButtonListener implements View.OnClickListener {
    /**
     * This listener holds the activity for as long as the view it is attached to lives.
     */
    final Sign_in signIn;

    BackButtonListener(Sign_in sign_in) {
        this.signIn = sign_in;
    }

    @Override
    public void onClick(View view) {
        signIn.onBackPressed();
    }
}
