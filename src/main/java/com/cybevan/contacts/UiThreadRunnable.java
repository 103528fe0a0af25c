/*
 * A relay whose only work is one runOnUiThread call. If it is already on the UI thread,
 * runOnUiThread runs the target at once instead of queueing it.
 */
package com.cybevan.contacts;

/**
 * Runs noOpRunnable on the UI thread.
 */
class UiThreadRunnable implements Runnable {

    final Events_main_activity mainActivity;

    UiThreadRunnable(Events_main_activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        mainActivity.runOnUiThread(mainActivity.noOpRunnable);
    }
}
