/*
 * Runs on the UI thread to finish uploading the single image shown in the pager. When the upload
 * was accepted and the reply has a gallery_image entry, the first entry's new id is used to save
 * the image and a 150x150 thumbnail, record the image as pending for the current event and delete
 * its source file. The image and its name are then removed from the shared pending lists, and the
 * pager is rebuilt from what remains. When nothing is left, the button bar is hidden, the temp
 * folder is cleared and the screen navigates back.
 */
package com.cybevan.contacts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.quabetra.AppConfig;
import com.cybevan.data.EventImagePagerAdapter;
import com.cybevan.data.LocalDatabase;

import org.w3c.dom.Element;

class SingleImageApprovalTask implements Runnable {
   
    final Add_event_image activity;
    
    SingleImageApprovalTask(final Add_event_image activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // The flag is true only when the server reply contained
        // "gallery_images", meaning the upload succeeded.
        if (Add_event_image.uploadAccepted) {
            this.activity.xmlDocument = this.activity.helper.parseXml(this.activity.uploadMessage);
            this.activity.nodeList = this.activity.xmlDocument.getElementsByTagName("gallery_image");

            if (this.activity.nodeList != null && this.activity.nodeList.getLength() > 0) {
                Element imageNode;
                String newId = "";
                // Only the first entry is read, and its new_image value names both saved files and
                // the database row.
                imageNode = (Element) this.activity.nodeList.item(0);
                newId = this.activity.helper.getValue(imageNode, "new_image");
                Toast.makeText(this.activity.getParent(), "Image(s) has been sent for approval.  ",
                        Toast.LENGTH_LONG).show();
                Events_main_activity.viewMode = 5;

                String Path = AppConfig.storageRoot + "/.CommunityEngagement/pendingImage";

                String thumbnail_path = AppConfig.storageRoot + "/.CommunityEngagement/thumbanilpendingImage";

                Bitmap bitmap = BitmapFactory.decodeFile(Events_main_activity.pendingImages.get(Add_event_image.imagePager
                        .getCurrentItem()));
                Bitmap thumbnail = this.activity.decodeSampledBitmap(Events_main_activity.pendingImages.get(Add_event_image.imagePager
                        .getCurrentItem()), 150, 150);

                LocalDatabase.saveBitmap(bitmap, Path, this.activity, newId);
                LocalDatabase.saveBitmap(thumbnail, thumbnail_path, this.activity, newId);
                LocalDatabase.deleteFolder(Events_main_activity.pendingImages.get(Add_event_image.imagePager.getCurrentItem()));

                // Each apostrophe in the name is doubled before the name goes to the database
                // helper, so a name like Bob's becomes Bob''s.
                this.activity.dbHelper.insertPendingImage(newId, Events_main_activity.pendingImageNames
                        .get(Add_event_image.imagePager.getCurrentItem()).replaceAll("'", "''"), Event_tab_detail.currentEventId);

                // Both removals use the same getCurrentItem() index, so each name stays aligned
                // with its image. With three images and position 1 showing, index 1 is removed
                // from each list, leaving two.
                Events_main_activity.pendingImages.remove(Add_event_image.imagePager.getCurrentItem());
                Events_main_activity.pendingImageNames.remove(Add_event_image.imagePager.getCurrentItem());
                try {
                    Add_event_image.imagePager.removeAllViews();
                } catch (Exception ex) {
                    // Ignore
                }

                // A fresh adapter is built over the shortened lists, so the pager shows only the
                // images still pending.
                EventImagePagerAdapter pagerAdapter = new EventImagePagerAdapter(this.activity.getParent(),
                        Events_main_activity.pendingImages, Events_main_activity.pendingImageNames, this.activity);
                Add_event_image.imagePager.setAdapter(pagerAdapter);

                // Once the last image is gone there is nothing left to upload, so the view closes.
                if (Events_main_activity.pendingImages.size() < 1) {
                    Add_event_image.buttonContainer.setVisibility(View.GONE);
                    LocalDatabase.deleteFolder(AppConfig.storageRoot + "/.temp");
                    Events_main_activity.viewMode = 5;
                    Events_main_activity.instance.onBackPressed();
                } else {
                    Add_event_image.buttonContainer.setVisibility(View.VISIBLE);
                }
                this.activity.uploadProgressDialog.dismiss();
                this.activity.updateButtonVisibility();
            } else {
                this.activity.uploadProgressDialog.dismiss();
                Toast.makeText(this.activity.getParent(), "Oops ! Image is not posted. Please try again!",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            this.activity.uploadProgressDialog.dismiss();
            Toast.makeText(this.activity.getParent(), "Oops ! Image is not posted. Please try again!",
                    Toast.LENGTH_LONG).show();
        }
    }
}
