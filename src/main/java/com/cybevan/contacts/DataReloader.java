/*
 * Runnable that refreshes the gallery screen by calling updateView(false).
 */
package com.cybevan.contacts;

class DataReloader implements Runnable {
    final Event_gridview activity;

    DataReloader(final Event_gridview activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateView(false);
    }
}
