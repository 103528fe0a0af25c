/*
 * Consumes long clicks without acting on them. Returning true marks the event as handled, so no
 * context menu or other long-press action follows.
 */
package com.cybevan.contacts;

import android.view.View;

class NoOpLongClickListener implements View.OnLongClickListener {
    final Event_tab_detail activity;

    NoOpLongClickListener(final Event_tab_detail activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
