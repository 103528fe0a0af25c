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
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        activity.sendButton.setEnabled(activity.commentInput.getText().toString().length() > 0);
    }
}
