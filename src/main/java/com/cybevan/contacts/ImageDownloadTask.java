/*
 * Each AsyncTask callback hands off to a helper. onPreExecute builds and shows the dialog and
 * resets progress; doInBackground loops in awaitDownloads, publishing imageCount whenever it
 * changes. onProgressUpdate moves the bar, and onPostExecute sets a final message and dismisses
 * the dialog. The dialog is stored on the activity, where FetchFinishHandler also dismisses it.
 */
package com.cybevan.contacts;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Shows a horizontal progress dialog capped at savedCount while other threads raise pendingCount.
 * The dialog closes when pendingCount reaches savedCount, or when the fetch has ended (serverLoaded).
 */
class ImageDownloadTask extends AsyncTask<Void, Integer, Void> {
    final Event_gridview activity;
    int progress = 0;

    ImageDownloadTask(final Event_gridview activity) {
        this.activity = activity;
    }

    protected Void awaitDownloads(Void... params) {
        try {
            // Reports progress each time another image has been handled, until all images have been
            // handled or the fetch has ended
            while (true) {
                // The exit test runs before reporting, so a last increment that reaches savedCount
                // may never be published; the dialog simply closes.
                if (this.activity.pendingCount >= this.activity.savedCount || this.activity.serverLoaded) {
                    break;
                }
                // Comparing with the last published value reports each distinct imageCount at most
                // once. Several increments between checks collapse into one update, for example a
                // jump from 2 to 4.
                if (this.activity.imageCount != this.progress) {
                    this.progress = this.activity.imageCount;
                    publishProgress(new Integer[]{Integer.valueOf(this.progress)});
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    protected void finishDownload(Void result) {
        super.onPostExecute(result);
        // For example, savedCount 0 with pendingCount 0 ends the loop at once (0 >= 0) and reaches
        // here with the second message.
        if (this.activity.savedCount >= 1) {
            this.activity.progressDialog.setMessage("Downloaded Successfully.");
        } else {
            this.activity.progressDialog.setMessage("Download Complate.");
        }
        this.activity.progressDialog.dismiss();
    }

    protected void updateProgress(Integer... values) {
        super.onProgressUpdate(values);
        // Only a value above 1 switches the text, so while the first image is reported the dialog
        // still reads "Fetching Images...".
        if (values[0].intValue() > 1) {
            this.activity.progressDialog.setMessage("Downloading Images...");
        }
        this.activity.progressDialog.setProgress(values[0].intValue());
    }

    @Override
    protected Void doInBackground(Void... params) {
        return awaitDownloads(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishDownload(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is built on the parent activity rather than on this activity.
        this.activity.progressDialog = new ProgressDialog(this.activity.getParent());
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.setMessage("Fetching Images...");
        this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.activity.progressDialog.setProgress(0);
        // The bar runs from 0 to savedCount, so progress is an image count, for example 4 of 10.
        this.activity.progressDialog.setMax(this.activity.savedCount);
        this.activity.progressDialog.show();
        // Resetting progress to 0 means the first imageCount other than 0 is published.
        this.progress = 0;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }
}
