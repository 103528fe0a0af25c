package com.cybevan.contacts;

import android.content.Intent;

/**
 * Handles redirect to Login
 */
class LoginRedirectTask implements Runnable {
    /**
     * Dismisses the progress dialog, opens Login with the start tab, and closes the splash.
     */
    final Splash_Screen screen;
    
    LoginRedirectTask(Splash_Screen splash_Screen) {
        this.screen = splash_Screen;
    }
    
    @Override
    public void run() {
        screen.progressDialog.dismiss();
        Intent intent = new Intent(screen, Login.class);
        // 1048576 is Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED (0x00100000).
        intent.setFlags(1048576);
        intent.putExtra("current_tab", screen.startTab);
        screen.startActivity(intent);
        screen.finish();
    }
}
