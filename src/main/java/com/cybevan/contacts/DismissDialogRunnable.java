/*
 * Closes the near-by screen's loading dialog when run. It touches a view, so it belongs on the UI
 * thread.
 */
package com.cybevan.contacts;

class DismissDialogRunnable implements Runnable
{

    final SearchNearBy searchNearBy;

    DismissDialogRunnable(SearchNearBy nearByScreen)
    {
        super();
        searchNearBy = nearByScreen;
    }

    public void run()
    {
        searchNearBy.loadingDialog.dismiss();
    }
}
