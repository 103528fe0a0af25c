/*
 * Swaps the near-by screen's loading state for its real layout. It dismisses the loading dialog,
 * sets the layout, and only then calls setupViews.
 */
package com.cybevan.contacts;

class ShowNearByLayoutRunnable implements Runnable
{

    final SearchNearBy searchNearBy;

    ShowNearByLayoutRunnable(SearchNearBy nearByScreen)
    {
        super();
        searchNearBy = nearByScreen;
    }

    public void run()
    {
        searchNearBy.loadingDialog.dismiss();
        searchNearBy.setContentView(R.layout.activity_search_near_by);
        searchNearBy.setupViews();
    }
}
