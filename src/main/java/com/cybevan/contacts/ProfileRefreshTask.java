/*
 * Calls the static Profile.refreshProfile only while the selected tab key is exactly "my profile".
 */
package com.cybevan.contacts;

/**
 * Handles profile refresh
 */
class ProfileRefreshTask implements Runnable {
    final Tab tab;

    ProfileRefreshTask(Tab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        if (tab.selectedTabKey.equals("my profile")) {
            Profile.refreshProfile();
        }
    }
}
