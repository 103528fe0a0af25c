package com.cybevan.contacts;

/**
 * Closes the loading dialog; this must run on the UI thread.
 */
class DismissDialogRunnable implements Runnable
{

    final SearchNearBy searchNearBy;

    DismissDialogRunnable(SearchNearBy p1)
    {
        super();
        searchNearBy = p1;
    }

    public void run()
    {
        searchNearBy.loadingDialog.dismiss();
    }
}
