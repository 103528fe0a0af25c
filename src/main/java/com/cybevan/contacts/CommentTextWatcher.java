/*
 * After every edit of the comment box, enables the activity's send button while the box holds at
 * least one character and disables it when the box is empty. Both views are reached through the
 * activity's fields.
 */
package com.cybevan.contacts;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the send button only while there is text in the comment box.
 */
class CommentTextWatcher implements TextWatcher {

    final CommentActivity activity;

    CommentTextWatcher(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace is not trimmed, so two spaces have length 2 and send stays enabled.
        activity.sendButton.setEnabled(activity.commentInput.getText().toString().length() > 0);
    }
}
