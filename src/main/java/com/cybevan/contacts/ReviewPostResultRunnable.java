/*
 * Runs on the UI thread after a review post. For "timeout", "Inactive User", or any reply
 * containing "Invalid", the pendingReview added by the send listener is removed from reviews, the
 * adapter is refreshed, and a toast is shown. Any other reply is parsed as XML and the status of
 * its first message element is read; on that path the list keeps the pending entry.
 */
package com.cybevan.contacts;

import android.widget.Toast;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.quabetra.XmlResponseReader;

class ReviewPostResultRunnable implements Runnable {

    final Event_tab_review tabReview;

    ReviewPostResultRunnable(Event_tab_review tabReview) {
        this.tabReview = tabReview;
    }

    @Override
    public void run() {
        // Only this first check guards against null; the later checks call methods on reviewReply
        // directly.
        if (tabReview.reviewReply != null && tabReview.reviewReply.equals("timeout")) {
            // remove(Object) takes out the matching entry, and reviewStore must be non-null for
            // the refresh to run.
            tabReview.reviews.remove(tabReview.pendingReview);
            tabReview.reviewStore.notifyDataSetChanged();
            Toast.makeText(tabReview.getApplicationContext(), "Review could not be posted due to connection error. Please try again.", Toast.LENGTH_LONG).show();
        } else if (tabReview.reviewReply.equals("Inactive User")) {
            tabReview.reviews.remove(tabReview.pendingReview);
            tabReview.reviewStore.notifyDataSetChanged();
            Toast.makeText(tabReview.getApplicationContext(), "Your account has been deactivated. Please contact your Community Admin.", Toast.LENGTH_LONG).show();
        } else {
            // Unlike the fetch path's exact match, contains also matches a reply such as "Invalid
            // user".
            if (tabReview.reviewReply.contains("Invalid")) {
                tabReview.reviews.remove(tabReview.pendingReview);
                tabReview.reviewStore.notifyDataSetChanged();
                Toast.makeText(tabReview.getApplicationContext(), "Some error has occurred.Please try again.", Toast.LENGTH_LONG).show();
            } else {
                XmlResponseReader localParser = new XmlResponseReader();

                Document reviewsDoc = localParser.parseXml(tabReview.reviewReply);

                NodeList messageNodes = reviewsDoc.getElementsByTagName("message");
                Element messageNode;
                // This guards against a reply with no message element; status must then be
                // non-null for the equals call.
                if (messageNodes != null && messageNodes.getLength() > 0) {
                    messageNode = (Element) messageNodes.item(0);
                    String status = localParser.getValue(messageNode, "status");

                    if (status.equals("Success")) {
                    }
                }
            }
        }
    }
}
