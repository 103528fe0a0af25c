package com.cybevan.contacts;

/**
 * A runnable that does nothing, for places that need a Runnable but have no action.
 */
class EmptyRunnable implements Runnable {
    final Sign_in signIn;

    EmptyRunnable(Sign_in sign_in) {
        this.signIn = sign_in;
    }

    @Override
    public void run() {
        // Empty implementation
    }
}
