/*
 * Rejects an "Inactive User" reply with a deactivation toast, and a reply without an event_details
 * element with a connection-failed toast. Otherwise it reads only the first event_details element.
 * The attended column is taken from the activity's attending field, not from anything in the
 * reply.
 */
package com.cybevan.contacts;

import android.widget.Toast;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.quabetra.XmlResponseReader;

/**
 * Applies the server reply held in requestReply on the UI thread. It updates the stored counts, the
 * button labels and the attended flag.
 */
class EventDetailsUpdater implements Runnable {
    final Event_tab_detail activity;

    EventDetailsUpdater(final Event_tab_detail activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This method has no catch, so a null requestReply, or a count that Integer.parseInt
        // rejects, propagates out of run.
        if (this.activity.requestReply.equals("Inactive User")) {
            Toast.makeText(this.activity.getApplicationContext(), "Your account has been deactivated. Please contact your Community Admin.", Toast.LENGTH_LONG).show();
            return;
        }
        XmlResponseReader parser = new XmlResponseReader();
        NodeList nodes = parser.parseXml(this.activity.requestReply).getElementsByTagName("event_details");
        if (nodes.getLength() <= 0) {
            // This toast is built on getParent(), while the inactive-user toast above uses the
            // application context.
            Toast.makeText(this.activity.getParent(), "Connection failed. Please try again", Toast.LENGTH_LONG).show();
            return;
        }
        Element element = (Element) nodes.item(0);
        this.activity.database.updateEventCounts(Integer.parseInt(parser.getValue(element, "attending_count")), Integer.parseInt(parser.getValue(element, "gallery_count")), Integer.parseInt(parser.getValue(element, "reviews_count")), this.activity.eventId);
        this.activity.galleryButton.setText(parser.getValue(element, "gallery_count") + "\nGallery");
        this.activity.reviewButton.setText(parser.getValue(element, "reviews_count") + "\nReview");
        // The attended column is written only after the reply has been accepted; on either early
        // return above it keeps its previous value.
        if (this.activity.attending) {
            this.activity.database.execSql("update Event_master set attended=1 where event_id=" + this.activity.eventId);
        } else {
            this.activity.database.execSql("update Event_master set attended=0 where event_id=" + this.activity.eventId);
        }
    }
}
