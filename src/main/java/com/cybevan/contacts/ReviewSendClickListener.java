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

/**
 * Sends a review while showing it in the list at once, before the server answers.
 */
class ReviewSendClickListener implements View.OnClickListener {

    final Event_tab_review tabReview;

    ReviewSendClickListener(Event_tab_review tabReview) {
        this.tabReview = tabReview;
    }

    @Override
    public void onClick(View view) {
        // Without a network nothing is sent and the input text is kept.
        if (LocalDatabase.isNetworkAvailable(tabReview.getParent())) {

            // The text is stored before the thread starts, because the post reads reviewStatus
            // from the tab.
            tabReview.reviewStatus = tabReview.reviewInput.getText().toString().trim();

            Thread thread = new Thread(tabReview.refreshReviews);
            thread.start();
            // Cleared only after the text has been copied into reviewStatus.
            tabReview.reviewInput.setText("");
            Toast.makeText(tabReview.getParent(), "Review send for approval", Toast.LENGTH_LONG).show();

            // Shown in the list right away; removed again if posting fails
            tabReview.reviewLoader = new EventRecord();
            SimpleDateFormat init = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa");
            SimpleDateFormat init2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat target = new SimpleDateFormat(tabReview.database.getDateFormat(AppConfig.userId) + " hh:mm aaa");

            init.setTimeZone(TimeZone.getDefault());
            init2.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

            tabReview.reviewLoader.imageId = 0;
            tabReview.reviewLoader.id = tabReview.database.getUserId();
            String userName = tabReview.database.getUserFullName(tabReview.reviewLoader.id);
            tabReview.reviewLoader.name = userName;
            tabReview.reviewLoader.place = tabReview.reviewStatus;

            // This formats the current time and parses it back with the same pattern and zone,
            // which yields the current minute, then renders it in the user's date format.
            String date = init.format(new Date());

            try {
                Date date1 = init.parse(date);
                tabReview.reviewLoader.date = target.format(date1);
            } catch (ParseException e) {
            }

            // This exact object is what the post result removes again when posting fails.
            tabReview.reviews.add(tabReview.reviewLoader);
            tabReview.reviewStore.notifyDataSetChanged();
            tabReview.reviewList.setSelection(tabReview.reviews.size() - 1);
            tabReview.noReviewView.setVisibility(View.GONE);
        } else {
            Toast.makeText(tabReview.getParent(), "Internet connection is not available.", Toast.LENGTH_LONG).show();
        }
    }
}
