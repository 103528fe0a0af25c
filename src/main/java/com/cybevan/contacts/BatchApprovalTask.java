/*
 * Runs on the UI thread after an upload reply has been stored in the activity. When the upload was
 * accepted and the reply holds gallery_image entries, each entry's new id is paired by position
 * with the pending image list. The full image and a 150x150 sampled thumbnail are saved under that
 * id and recorded as pending for the current event. It then clears the temp folder, closes the
 * progress dialog, reports success, sets the view mode to 5 and navigates back; any other outcome
 * just closes the dialog and reports failure.
 */
package com.cybevan.contacts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.quabetra.AppConfig;
import com.cybevan.data.LocalDatabase;

import org.w3c.dom.Element;

class BatchApprovalTask implements Runnable {

    final Add_event_image activity;

    BatchApprovalTask(final Add_event_image activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // The upload task sets this flag before it posts this runnable, so it reflects the reply
        // now held in uploadMessage.
        if (Add_event_image.uploadAccepted) {
            String Path = AppConfig.storageRoot + "/.CommunityEngagement/pendingImage";
            String thumbail_path = AppConfig.storageRoot + "/.CommunityEngagement/thumbanilpendingImage";
            this.activity.xmlDocument = this.activity.helper.parseXml(this.activity.uploadMessage);
            this.activity.nodeList = this.activity.xmlDocument.getElementsByTagName("gallery_image");

            if (this.activity.nodeList != null && this.activity.nodeList.getLength() > 0) {
                Element imageNode;
                String newId = "";
                // Node i is matched to pendingImages.get(i), so the reply's entries must come in
                // the same order the images were sent: with two nodes, node 0 goes with image 0
                // and node 1 with image 1.
                for (int i = 0; i < this.activity.nodeList.getLength(); i++) {
                    imageNode = (Element) this.activity.nodeList.item(i);
                    newId = this.activity.helper.getValue(imageNode, "new_image");

                    Bitmap bitmap = BitmapFactory.decodeFile(Events_main_activity.pendingImages.get(i));
                    Bitmap thumbnail = this.activity.decodeSampledBitmap(Events_main_activity.pendingImages.get(i), 150, 150);

                    LocalDatabase.saveBitmap(bitmap, Path, this.activity, newId);
                    LocalDatabase.saveBitmap(thumbnail, thumbail_path, this.activity, newId);
                    this.activity.dbHelper.insertPendingImage(newId,
                            Events_main_activity.pendingImageNames.get(i), Event_tab_detail.currentEventId);
                }
                // Reached only after every entry has been stored, so the temp copies are no longer
                // needed.
                LocalDatabase.deleteFolder(AppConfig.storageRoot + "/.temp");
                this.activity.uploadProgressDialog.dismiss();
                if (Events_main_activity.pendingImages.size() > 1) {
                    Toast.makeText(this.activity.getParent(), "Image(s) has been sent for approval. ",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this.activity.getParent(), "Image(s) has been sent for approval.  ",
                            Toast.LENGTH_LONG).show();
                }
                Events_main_activity.viewMode = 5;
                Events_main_activity.instance.onBackPressed();
                this.activity.updateButtonVisibility();
            } else {
                this.activity.uploadProgressDialog.dismiss();
                Toast.makeText(this.activity.getParent(), "Oops ! Images is not posted. Please try again!",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            this.activity.uploadProgressDialog.dismiss();
            Toast.makeText(this.activity.getParent(), "Oops ! Images is not posted. Please try again!",
                    Toast.LENGTH_LONG).show();
        }
    }
}
