/*
 * Timer task that picks the splash screen's next activity from the stored session state. It loads
 * the matching user and company into the static AppConfig fields, starts that activity and
 * finishes the splash screen. An active session leads to Tab, or to Login when its user can't be
 * found. A notification launch with no session reuses the last logged-in user, and otherwise Login
 * opens with a community list entry preselected.
 */
package com.cybevan.contacts;

import android.content.Intent;

import java.util.ArrayList;
import java.util.TimerTask;

import com.quabetra.AppConfig;
import com.quabetra.CommunityItem;

/**
 * Handles navigation to next screen after splash
 */
class SplashNavigationTask extends TimerTask {
    final Splash_Screen screen;

    SplashNavigationTask(Splash_Screen splash_Screen) {
        this.screen = splash_Screen;
    }

    @Override
    public void run() {
        Intent nextIntent = null;
        Login.isFirstLaunch = false;
        
        // An active session of "0" means no one is logged in. With no last user, the community list
        // below picks the company.
        if (screen.getIntent().getBooleanExtra("is_from_notification", false) && screen.session.getActiveSession().equals("0") && screen.session.getLastLoggedUser("true") != null) {
            // The last user is queried a second time after the condition, and the null check
            // repeats the guard in case this second call returns null.
            String[] lastUser = screen.session.getLastLoggedUser("true");
            if (lastUser != null) {
                AppConfig.userId = lastUser[0];
                AppConfig.companyAuthNo = lastUser[1];
                AppConfig.companyName = lastUser[2];
                AppConfig.companyLogo = screen.session.getCompanyLogo(AppConfig.userId);
                nextIntent = new Intent(screen.getApplicationContext(), Login.class);
                nextIntent.putExtra("current_tab", screen.startTab);
            }
        } else if (!screen.session.getActiveSession().equals("0")) {
            String[] sessionUser = screen.session.getCompanyAuthBySession(screen.session.getActiveSession());
            if (sessionUser != null) {
                AppConfig.userId = sessionUser[0];
                AppConfig.companyAuthNo = sessionUser[1];
                // In this branch the company name comes from a stored setting, not from the
                // session row as in the other branches.
                AppConfig.companyName = screen.session.getCompanyNameSetting();
                AppConfig.companyLogo = screen.session.getCompanyLogo(AppConfig.userId);
                nextIntent = new Intent(screen.getApplicationContext(), Tab.class);
                nextIntent.putExtra("category", "first");
                nextIntent.putExtra("query", "not");
                nextIntent.putExtra("current_tab", screen.startTab);
            } else {
                nextIntent = new Intent(screen.getApplicationContext(), Login.class);
                nextIntent.putExtra("current_tab", screen.startTab);
            }
        } else {
            ArrayList<CommunityItem> users = screen.session.getCommunityList();
            if (users != null && users.size() > 1) {
                // Index 1, the second entry, is used, so the size must be above 1; with one entry
                // or none, AppConfig is left as it was.
                AppConfig.userId = users.get(1).userId;
                AppConfig.companyAuthNo = users.get(1).authNo;
                AppConfig.companyName = users.get(1).companyName;
                AppConfig.companyLogo = screen.session.getCompanyLogo(AppConfig.userId);
            }
            nextIntent = new Intent(screen.getApplicationContext(), Login.class);
            nextIntent.putExtra("current_tab", screen.startTab);
        }
        screen.startActivity(nextIntent);
        screen.finish();
    }
}
