/*
 * Applies the server reply in requestReply after a favorite toggle. An "Inactive User" reply shows
 * a deactivation toast, and a reply without an event_details element shows a connection-failed
 * toast. Otherwise it stores the first element's attending, gallery and review counts, sets
 * is_Favorite from selectedIndex, and relabels the gallery and review buttons.
 */
package com.cybevan.contacts;

import android.widget.Toast;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.quabetra.XmlResponseReader;

class FavoriteDetailsUpdater implements Runnable {
    final Event_tab_detail activity;

    FavoriteDetailsUpdater(final Event_tab_detail activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When requestReply is null this call throws, and nothing in this method catches it.
        if (this.activity.requestReply.equals("Inactive User")) {
            Toast.makeText(this.activity.getApplicationContext(), "Your account has been deactivated. Please contact your Community Admin.", Toast.LENGTH_LONG).show();
            return;
        }
        XmlResponseReader parser = new XmlResponseReader();
        NodeList nodes = parser.parseXml(this.activity.requestReply).getElementsByTagName("event_details");
        if (nodes.getLength() <= 0) {
            Toast.makeText(this.activity.getParent(), "Connection failed. Please try again", Toast.LENGTH_LONG).show();
            return;
        }
        Element element = (Element) nodes.item(0);
        // Integer.parseInt throws on a non-numeric count before any update, which leaves the
        // database flag and both buttons unchanged.
        this.activity.database.updateEventCounts(Integer.parseInt(parser.getValue(element, "attending_count")), Integer.parseInt(parser.getValue(element, "gallery_count")), Integer.parseInt(parser.getValue(element, "reviews_count")), this.activity.eventId);
        // selectedIndex comes from the click, not from the reply, so the stored flag follows the
        // user's choice once the server has answered with event details.
        if (this.activity.selectedIndex == 1) {
            this.activity.database.execSql("Update Event_master set is_Favorite=1 where event_id=" + this.activity.eventId);
        } else {
            this.activity.database.execSql("Update Event_master set is_Favorite=0 where event_id=" + this.activity.eventId);
        }
        this.activity.galleryButton.setText(parser.getValue(element, "gallery_count") + "\nGallery");
        this.activity.reviewButton.setText(parser.getValue(element, "reviews_count") + "\nReview");
    }
}
