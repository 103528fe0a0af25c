/*
 * UI-thread step that closes the splash progress dialog and opens Login, passing the splash
 * screen's start tab as current_tab. It then finishes the splash screen so back navigation skips
 * it.
 */
package com.cybevan.contacts;

import android.content.Intent;

/**
 * Handles redirect to Login
 */
class LoginRedirectTask implements Runnable {
    final Splash_Screen screen;
    
    LoginRedirectTask(Splash_Screen splash_Screen) {
        this.screen = splash_Screen;
    }
    
    @Override
    public void run() {
        screen.progressDialog.dismiss();
        Intent intent = new Intent(screen, Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.putExtra("current_tab", screen.startTab);
        screen.startActivity(intent);
        screen.finish();
    }
}
