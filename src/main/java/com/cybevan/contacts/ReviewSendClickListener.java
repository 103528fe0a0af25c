/*
 * Send button of the review tab. With a network, it saves the trimmed input, starts postReviewTask
 * on a new thread, clears the box, and builds a local EventRecord from the database's user id and
 * full name, the text, and the current minute, which it appends to reviews and scrolls to. Without
 * a network, it only shows a toast.
 */
package com.cybevan.contacts;

import android.view.View;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;
import com.quabetra.EventRecord;

class ReviewSendClickListener implements View.OnClickListener {

    final Event_tab_review tabReview;

    ReviewSendClickListener(Event_tab_review tabReview) {
        this.tabReview = tabReview;
    }

    @Override
    public void onClick(View view) {
        if (LocalDatabase.isNetworkAvailable(tabReview.getParent())) {

            // The text is stored before the thread starts, because the post reads reviewText
            // from the tab.
            tabReview.reviewText = tabReview.reviewInput.getText().toString().trim();

            Thread thread = new Thread(tabReview.postReviewTask);
            thread.start();
            // Cleared only after the text has been copied into reviewText.
            tabReview.reviewInput.setText("");
            Toast.makeText(tabReview.getParent(), "Review send for approval", Toast.LENGTH_LONG).show();

            // Shown in the list right away; removed again if posting fails
            tabReview.pendingReview = new EventRecord();
            // These are the same minute-precision and user-pattern formats ReviewListUpdater uses,
            // so the new entry's time reads like the loaded ones.
            SimpleDateFormat init = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa");
            SimpleDateFormat target = new SimpleDateFormat(tabReview.database.getDateFormat(AppConfig.userId) + " hh:mm aaa");

            init.setTimeZone(TimeZone.getDefault());

            // imageId 0 is the same value ReviewListUpdater falls back to when a status does not
            // parse.
            tabReview.pendingReview.imageId = 0;
            // The id and name come from the local database, not from the server.
            tabReview.pendingReview.id = tabReview.database.getUserId();
            String userName = tabReview.database.getUserFullName(tabReview.pendingReview.id);
            tabReview.pendingReview.name = userName;
            tabReview.pendingReview.place = tabReview.reviewText;

            // Formatting and then parsing with init cuts the time to the minute: 14:05:37 becomes
            // 14:05 before target renders it.
            String date = init.format(new Date());

            try {
                Date currentMinute = init.parse(date);
                tabReview.pendingReview.date = target.format(currentMinute);
            } catch (ParseException e) {
            }

            tabReview.reviews.add(tabReview.pendingReview);
            tabReview.reviewStore.notifyDataSetChanged();
            // Right after the add, size() - 1 is at least 0 and points at the new row.
            tabReview.reviewList.setSelection(tabReview.reviews.size() - 1);
            tabReview.noReviewView.setVisibility(View.GONE);
        } else {
            Toast.makeText(tabReview.getParent(), "Internet connection is not available.", Toast.LENGTH_LONG).show();
        }
    }
}
