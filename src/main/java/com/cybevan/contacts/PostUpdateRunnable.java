package com.cybevan.contacts;

/**
 * Posts openRecordTask to the UI thread from whatever thread runs this.
 */
class PostUpdateRunnable implements Runnable
{

    final SearchNearBy searchNearBy;

    PostUpdateRunnable(SearchNearBy p1)
    {
        super();
        searchNearBy = p1;
    }

    public void run()
    {
        searchNearBy.runOnUiThread(searchNearBy.openRecordTask);
    }
}
