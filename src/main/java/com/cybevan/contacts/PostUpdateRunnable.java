package com.cybevan.contacts;

/**
 * Posts openRecordTask to the UI thread from whatever thread runs this.
 */
class PostUpdateRunnable implements Runnable
{

    final SearchNearBy searchNearBy;

    PostUpdateRunnable(SearchNearBy nearByScreen)
    {
        super();
        searchNearBy = nearByScreen;
    }

    public void run()
    {
        searchNearBy.runOnUiThread(searchNearBy.openRecordTask);
    }
}
