/*
 * Copies the stored comment for one pager page back into its text field on every focus change,
 * reading the shared pending-name list kept by the events activity.
 */
package com.cybevan.data;

import android.view.View;
import android.widget.EditText;

import com.cybevan.contacts.Events_main_activity;

class CommentFocusListener implements View.OnFocusChangeListener {
    final EventImagePagerAdapter adapter;
    final EditText commentField;
    final int position;

    CommentFocusListener(final EventImagePagerAdapter adapter, final EditText commentField, final int position) {
        this.adapter = adapter;
        this.commentField = commentField;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Nothing happens while the list is empty. hasFocus is ignored, so both gaining and losing
        // focus reset the text to the entry at this page's position.
        if (Events_main_activity.pendingImageNames.size() > 0) {
            this.commentField.setText(Events_main_activity.pendingImageNames.get(this.position));
        }
    }
}
