/*
 * Downloads the current event's gallery list from the server and brings the local
 * Event_image_master rows and image files in line with it. Error replies ("Inactive User",
 * "timeout", "Invalid"), an empty list and a NullPointerException all end in
 * galleryFetchFailedTask; a non-empty list ends in storedGalleryTask. Along the way it drops local
 * rows the server no longer lists, deletes pending upload copies whose names the server now lists,
 * and downloads full and small versions of new images. It also counts every node in imageCount and
 * pendingCount, which ImageDownloadTask watches.
 */
package com.cybevan.contacts;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.w3c.dom.Element;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

class GalleryFetcher implements Runnable {
    final Event_gridview activity;

    GalleryFetcher(final Event_gridview activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when name, resolved against baseDir after both are canonicalised, lands
     * strictly inside baseDir. With base /s/pending, "a.jpg" gives /s/pending/a.jpg and passes,
     * "../x.jpg" resolves to /s/x.jpg and fails, and "." resolves to the base itself and fails. An
     * IOException during canonicalisation also returns false.
     */
    private static boolean staysInside(String baseDir, String name) {
        try {
            File base = new File(baseDir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            // The appended separator stops a sibling folder such as /s/pending2 from matching the
            // prefix /s/pending.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void run() {
        try {
            // The raw reply string stays in galleryReply, which FetchFinishHandler later inspects
            // for "timeout" and "Inactive User".
            this.activity.galleryReply = this.activity.galleryParser.fetchXml(AppConfig.baseUrl + "users/rest_send_gallery_images.xml?event_id=" + String.valueOf(Event_tab_detail.currentEventId) + "&user_id=" + String.valueOf(Tab.profileId));
            // lastSelected is recorded before the reply is checked, so it changes even when the
            // fetch fails.
            Event_gridview.lastSelected = Event_tab_detail.currentEventId;
            // When the reply is null this equals call throws, and the NullPointerException catch
            // at the end posts galleryFetchFailedTask.
            if (this.activity.galleryReply.equals("Inactive User")) {
                this.activity.runOnUiThread(this.activity.galleryFetchFailedTask);
            } else if (this.activity.galleryReply.equals("timeout")) {
                this.activity.runOnUiThread(this.activity.galleryFetchFailedTask);
            } else if (this.activity.galleryReply.equals("Invalid")) {
                this.activity.runOnUiThread(this.activity.galleryFetchFailedTask);
            } else {
                this.activity.xmlDocument = this.activity.galleryParser.parseXml(this.activity.galleryReply);
                this.activity.nodes = this.activity.xmlDocument.getElementsByTagName("gallery");
                // Both arrays are sized from the node count but are not filled anywhere in this
                // method.
                Event_gridview.imagePaths = new String[this.activity.nodes.getLength()];
                Event_gridview.captions = new String[this.activity.nodes.getLength()];
                // Reconciliation runs only when local records for this event were already loaded
                // into savedPaths.
                if (this.activity.savedPaths != null && this.activity.savedPaths.size() > 0) {
                    // An empty server list deletes this event's rows in Event_image_master.
                    if (this.activity.nodes == null || this.activity.nodes.getLength() <= 0) {
                        this.activity.galleryDb.execSql(" delete from Event_image_master where event_id=?", new Object[] { Event_tab_detail.currentEventId });
                    } else if (this.activity.nodes.getLength() < this.activity.savedPaths.size()) {
                        // Remove local records of images that are no longer on the server
                        ArrayList<String> tempServerArray = new ArrayList();
                        // Pruning happens only when the server lists fewer images than savedPaths
                        // holds; with an equal or larger count no row is deleted. Server names are
                        // built into the same external-storage path format that savedPaths holds,
                        // so a plain string match finds the local images the server no longer
                        // lists.
                        for (int k = 0; k < this.activity.nodes.getLength(); k++) {
                            Element tempElement = (Element) this.activity.nodes.item(k);
                            tempServerArray.add(Environment.getExternalStorageDirectory().toString() + "/.CommunityEngagement/event_gallery_images/event_gallery" + String.valueOf(Event_tab_detail.currentEventId) + "/" + this.activity.galleryParser.getValue(tempElement, "image_name"));
                        }
                        for (int savedIndex = 0; savedIndex < this.activity.savedPaths.size(); savedIndex++) {
                            if (!tempServerArray.contains(this.activity.savedPaths.get(savedIndex))) {
                                // Single quotes in the path are doubled so that the path can sit
                                // inside the SQL string literal.
                                this.activity.galleryDb.execSql(" delete from Event_image_master where event_image='" + String.valueOf((String) this.activity.savedPaths.get(savedIndex)).replace("'", "''") + "'");
                            }
                        }
                    }
                    ArrayList<String> captionList = new ArrayList();
                    // savedPaths is re-read after the deletions, so the loop below compares
                    // against what remains. The caption list filled here is not used.
                    this.activity.savedPaths = this.activity.galleryDb.getEventImages(Event_tab_detail.currentEventId, captionList);
                }
                if (this.activity.nodes.getLength() > 0) {
                    for (int i = 0; i < this.activity.nodes.getLength(); i++) {
                        Element element = (Element) this.activity.nodes.item(i);
                        // The name is checked in both forms because the pending-folder deletions
                        // below use the trimmed name, while the downloads use the raw one.
                        String imageName = this.activity.galleryParser.getValue(element, "image_name");
                        String pendingBase = AppConfig.storageRoot + "/.CommunityEngagement/pendingImage/";
                        // A name that would leave the pending folder skips all deletion, download
                        // and insert work for this node, but it is still counted below.
                        if (staysInside(pendingBase, imageName.trim()) && staysInside(pendingBase, imageName)) {
                            // With local records present, pending copies are always removed, but
                            // the download and insert happen only for images not already in
                            // savedPaths.
                            if (this.activity.savedPaths != null && this.activity.savedPaths.size() > 0) {
                                String exsitingLocalPath = Environment.getExternalStorageDirectory().toString() + "/.CommunityEngagement/event_gallery_images/event_gallery" + String.valueOf(Event_tab_detail.currentEventId) + "/" + this.activity.galleryParser.getValue(element, "image_name");
                                this.activity.galleryDb.deletePendingImage(this.activity.galleryParser.getValue(element, "image_name"));
                                LocalDatabase.deleteFolder(AppConfig.storageRoot + "/.CommunityEngagement/pendingImage/" + this.activity.galleryParser.getValue(element, "image_name").trim());
                                LocalDatabase.deleteFolder(AppConfig.storageRoot + "/.CommunityEngagement/thumbanilpendingImage/" + this.activity.galleryParser.getValue(element, "image_name").trim());
                                if (!this.activity.savedPaths.contains(exsitingLocalPath)) {
                                    String caption = this.activity.galleryParser.getValue(element, "description");
                                    // The full-size image's returned path is what gets stored; the
                                    // small copy's return value is not used.
                                    String bigPath = this.activity.downloadImage(AppConfig.baseUrl + "img/Event/Gallery/" + this.activity.galleryParser.getValue(element, "image_name"), this.activity.galleryParser.getValue(element, "image_name"), false);
                                    this.activity.downloadImage(AppConfig.baseUrl + "img/Event/Gallery/Small/" + this.activity.galleryParser.getValue(element, "image_name"), this.activity.galleryParser.getValue(element, "image_name"), true);
                                    // The caption's quotes are doubled before insertion, while
                                    // bigPath is passed exactly as downloadImage returned it.
                                    this.activity.galleryDb.insertEventImage(Event_tab_detail.currentEventId, bigPath, caption.replaceAll("'", "''"));
                                }
                            } else {
                                // With no local records, every listed image is downloaded and
                                // inserted. Here the pending copies are removed after the
                                // full-size download and before the small one.
                                String caption = this.activity.galleryParser.getValue(element, "description");
                                String bigPath = this.activity.downloadImage(AppConfig.baseUrl + "img/Event/Gallery/" + this.activity.galleryParser.getValue(element, "image_name"), this.activity.galleryParser.getValue(element, "image_name"), false);
                                this.activity.galleryDb.deletePendingImage(this.activity.galleryParser.getValue(element, "image_name"));
                                LocalDatabase.deleteFolder(AppConfig.storageRoot + "/.CommunityEngagement/pendingImage/" + this.activity.galleryParser.getValue(element, "image_name").trim());
                                LocalDatabase.deleteFolder(AppConfig.storageRoot + "/.CommunityEngagement/thumbanilpendingImage/" + this.activity.galleryParser.getValue(element, "image_name").trim());
                                this.activity.downloadImage(AppConfig.baseUrl + "img/Event/Gallery/Small/" + this.activity.galleryParser.getValue(element, "image_name"), this.activity.galleryParser.getValue(element, "image_name"), true);
                                this.activity.galleryDb.insertEventImage(Event_tab_detail.currentEventId, bigPath, caption.replaceAll("'", "''"));
                            }
                        }
                        // Both counters rise once per node whether or not anything was downloaded.
                        // For example, three nodes with one rejected name still add 3 to each
                        // counter, which ImageDownloadTask compares against savedCount.
                        this.activity.imageCount++;
                        this.activity.pendingCount++;
                    }
                    // Reached only when at least one node exists. An empty list goes to
                    // galleryFetchFailedTask instead.
                    this.activity.runOnUiThread(this.activity.storedGalleryTask);
                } else {
                    this.activity.runOnUiThread(this.activity.galleryFetchFailedTask);
                }
            }
        } catch (NullPointerException e) {
            // Any NullPointerException during the sync ends in the failed task. Work already done,
            // such as deleted rows or downloaded files, stays in place.
            this.activity.runOnUiThread(this.activity.galleryFetchFailedTask);
        }
    }
}
