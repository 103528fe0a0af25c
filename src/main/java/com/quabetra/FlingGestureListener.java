package com.quabetra;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cybevan.contacts.List;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final IndexableListView listView;

    FlingGestureListener(IndexableListView indexableListView)
    {
        super();
        listView = indexableListView;
    }

    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
    {
        // With fast scroll off there is no index to show or hide.
        if(listView.scroller == null)
            return super.onFling(downEvent, moveEvent, velocityX, velocityY);
        // Gives the list's height as a percentage of List.screenHeight, e.g. 400 px of 800 gives
        // 50. A screenHeight of zero yields infinity or NaN, and both fail the comparison, so
        // they take the show branch.
        if((100F * listView.viewHeight) / List.screenHeight < listView.indexMinHeightPercent)
            listView.scroller.hide();
        else
            listView.scroller.show();
        // Returns the base result, so this listener only notifies the scroller and never consumes
        // the fling.
        return super.onFling(downEvent, moveEvent, velocityX, velocityY);
    }
}
