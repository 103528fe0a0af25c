/*
 * Keeps the send button and the empty-state view in step with the review input after each edit,
 * and only afterTextChanged does any work. Any text enables send and hides the empty-state view.
 * Empty text disables send and shows the empty-state view only when no reviews are loaded.
 */
package com.cybevan.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ReviewTextWatcher implements TextWatcher {

    final Event_tab_review tabReview;

    ReviewTextWatcher(Event_tab_review tabReview) {
        this.tabReview = tabReview;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (tabReview.reviewInput.getText().toString().length() > 0) {
            tabReview.noReviewView.setVisibility(View.GONE);
            tabReview.sendButton.setEnabled(true);
        } else {
            if (tabReview.reviews.size() > 0) {
                tabReview.noReviewView.setVisibility(View.GONE);
            } else {
                tabReview.noReviewView.setVisibility(View.VISIBLE);
            }
            tabReview.sendButton.setEnabled(false);
        }
    }
}
