package com.cybevan.data;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the comment typed on a page in the adapter's comments (Events_main_activity.pendingImageNames,
 * the descriptions that are uploaded), at that page's position.
 */
class CommentTextWatcher implements TextWatcher {
    final EventImagePagerAdapter adapter;
    final int position;
    final EditText commentField;

    CommentTextWatcher(final EventImagePagerAdapter adapter, final int position, final EditText commentField) {
        this.adapter = adapter;
        this.position = position;
        this.commentField = commentField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void afterTextChanged(Editable s) {
        // set replaces an entry, so comments must already hold one for every page position or this
        // throws; each edit overwrites that page's whole comment.
        adapter.comments.set(position, commentField.getText().toString());
    }
}
