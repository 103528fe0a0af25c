/*
 * run is empty, so posting this task does nothing beyond taking one turn in the queue.
 */
package com.cybevan.contacts;

class NoOpRunnable implements Runnable {

    final Events_main_activity mainActivity;

    NoOpRunnable(Events_main_activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
    }
}
