package com.cybevan.contacts;

/**
 * Waits 5 seconds on a background thread, then runs dismissDialogTask on the UI thread.
 */
class DelayedUpdateRunnable implements Runnable
{

    final SearchNearBy searchNearBy;

    DelayedUpdateRunnable(SearchNearBy nearByScreen)
    {
        super();
        searchNearBy = nearByScreen;
    }

    public void run()
    {
        try
        {
            Thread.sleep(5000L);
        }
        catch(Exception e) { }
        searchNearBy.runOnUiThread(searchNearBy.dismissDialogTask);
    }
}
