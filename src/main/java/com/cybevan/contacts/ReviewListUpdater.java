/*
 * Runs on the UI thread after a review fetch. The three error replies each map to a toast; any
 * other reply is parsed as XML, one record per review element is appended to the tab's reviews, a
 * new ReviewAdapter is bound, and the list is shown. The progress dialog is dismissed after the
 * NullPointerException catch, so a null during parsing still closes it.
 */
package com.cybevan.contacts;

import android.view.View;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.cybevan.data.ReviewAdapter;
import com.quabetra.AppConfig;
import com.quabetra.EventRecord;
import com.quabetra.XmlResponseReader;

class ReviewListUpdater implements Runnable {

    final Event_tab_review tabReview;

    ReviewListUpdater(Event_tab_review tabReview) {
        this.tabReview = tabReview;
    }

    @Override
    public void run() {
        try {
            // The checks are exact matches in this order, and any other reply is treated as the
            // review XML.
            if (tabReview.reviewReply != null && tabReview.reviewReply.equals("timeout")) {
                Toast.makeText(tabReview.getApplicationContext(), "Connection failed. Please try again.", Toast.LENGTH_LONG).show();
            } else if (tabReview.reviewReply != null && tabReview.reviewReply.equals("Inactive User")) {
                Toast.makeText(tabReview.getApplicationContext(), "Your account has been deactivated. Please contact your Community Admin.", Toast.LENGTH_LONG).show();
            } else if (tabReview.reviewReply != null && tabReview.reviewReply.equals("Invalid")) {
                Toast.makeText(tabReview.getApplicationContext(), "Some error has occurred.Please try again.", Toast.LENGTH_LONG).show();
            } else {

                XmlResponseReader localParser = new XmlResponseReader();

                Document reviewsDoc = localParser.parseXml(tabReview.reviewReply);

                NodeList reviewNodes = reviewsDoc.getElementsByTagName("review");

                // Clears the input box each time reviews load.
                tabReview.reviewInput.setText("");

                // With zero review elements the empty-state view is shown. Each loop pass hides it
                // again, so a single review keeps it hidden.
                if (reviewNodes.getLength() < 1)
                    tabReview.noReviewView.setVisibility(View.VISIBLE);

                // Records are appended to the existing reviews list, which is not cleared here.
                for (int i = 0; i < reviewNodes.getLength(); i++) {

                    EventRecord reviewRecord = new EventRecord();
                    tabReview.noReviewView.setVisibility(View.GONE);
                    Element reviewNode = (Element) reviewNodes.item(i);

                    // serverFormat reads the 24-hour Asia/Calcutta server time, init re-expresses
                    // it at minute precision in the device zone, and target renders it with the
                    // user's stored date pattern plus 12-hour time. All three are rebuilt, and the
                    // user's pattern looked up, on every pass.
                    SimpleDateFormat init = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa");
                    SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat target = new SimpleDateFormat(tabReview.database.getDateFormat(AppConfig.userId) + " hh:mm aaa");

                    init.setTimeZone(TimeZone.getDefault());
                    serverFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

                    try {
                        // The status value is stored in imageId, and user_id is parsed into id
                        // below the same way. A missing or non-numeric value gives 0 in both
                        // cases.
                        String urlStatus = localParser.getValue(reviewNode, "status");
                        reviewRecord.imageId = Integer.parseInt(urlStatus);
                    } catch (Exception e) {
                        reviewRecord.imageId = 0;
                    }
                    try {
                        String id = localParser.getValue(reviewNode, "user_id");
                        reviewRecord.id = Integer.parseInt(id);
                    } catch (Exception e) {
                        reviewRecord.id = 0;
                    }
                    reviewRecord.name = localParser.getValue(reviewNode, "name");

                    // When last_name is present, it is appended after a space: name X with
                    // last_name Y gives "X Y".
                    if (localParser.getValue(reviewNode, "last_name") != null) {
                        String lastName = localParser.getValue(reviewNode, "last_name");
                        reviewRecord.name = reviewRecord.name + " " + lastName;
                    }

                    // The review text is kept in the record's place field.
                    reviewRecord.place = localParser.getValue(reviewNode, "comment");

                    // Server time (Asia/Calcutta) converted to the device time zone
                    String date = localParser.getValue(reviewNode, "review_date");
                    try {
                        // Suppose the server sends 18:30:00 in Asia/Calcutta (UTC+5:30) and the
                        // device is on UTC. init gives "01:00 PM", dropping the seconds, and
                        // target prints the user's date pattern followed by "01:00 PM".
                        Date reviewTime = serverFormat.parse(date);
                        String localTimeText = init.format(reviewTime);
                        reviewTime = init.parse(localTimeText);
                        reviewRecord.date = target.format(reviewTime);
                    } catch (ParseException e) {
                        // If the server time does not parse, the raw review_date text is shown
                        // unchanged.
                        reviewRecord.date = localParser.getValue(reviewNode, "review_date");
                    }

                    tabReview.reviews.add(reviewRecord);
                }
                // Every load builds a new adapter over the same list object.
                tabReview.reviewStore = new ReviewAdapter(tabReview.getParent(), tabReview.reviews);
                tabReview.reviewList.setAdapter(tabReview.reviewStore);
                tabReview.reviewList.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        tabReview.progressDialog.dismiss();
    }
}
