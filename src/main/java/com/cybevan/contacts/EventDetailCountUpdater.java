/*
 * Parses the event-count XML held in countsReply. It stores the attending, gallery and review
 * counts in the database and shows the gallery and review counts on their buttons. An "Inactive
 * User" reply shows a deactivation toast instead.
 */
package com.cybevan.contacts;

import android.widget.Toast;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.quabetra.XmlResponseReader;

/**
 * Applies the counts in countsReply. An empty reply is ignored silently, and a null reply is
 * swallowed by the NullPointerException catch.
 */
class EventDetailCountUpdater implements Runnable {
    final Event_tab_detail activity;

    EventDetailCountUpdater(final Event_tab_detail activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // When countsReply is null, this equals call throws, and the empty
            // NullPointerException catch ends the run quietly.
            if (this.activity.countsReply.equals("Inactive User")) {
                Toast.makeText(this.activity.getApplicationContext(), "Your account has been deactivated. Please contact your Community Admin.", Toast.LENGTH_LONG).show();
                return;
            }
            XmlResponseReader parser = new XmlResponseReader();
            NodeList nodes = parser.parseXml(this.activity.countsReply).getElementsByTagName("event_details");
            // Only the first event_details element is read; a reply with none changes nothing.
            if (nodes.getLength() > 0) {
                Element element = (Element) nodes.item(0);
                // A non-numeric count makes Integer.parseInt throw before updateEventCounts runs.
                // The generic catch prints it, so nothing is stored and both buttons keep their
                // old labels.
                this.activity.database.updateEventCounts(Integer.parseInt(parser.getValue(element, "attending_count")), Integer.parseInt(parser.getValue(element, "gallery_count")), Integer.parseInt(parser.getValue(element, "reviews_count")), this.activity.eventId);
                // Labels use the raw reply text, so a gallery_count of 12 shows as "12" on one
                // line and "Gallery" below it.
                this.activity.galleryButton.setText(parser.getValue(element, "gallery_count") + "\nGallery");
                this.activity.reviewButton.setText(parser.getValue(element, "reviews_count") + "\nReview");
            }
        } catch (NullPointerException e) {
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
