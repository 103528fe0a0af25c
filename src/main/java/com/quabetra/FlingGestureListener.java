package com.quabetra;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cybevan.contacts.List;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final IndexableListView listView;

    FlingGestureListener(IndexableListView indexablelistview)
    {
        super();
        listView = indexablelistview;
    }

    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        // With fast scroll off there is no index to show or hide.
        if(listView.scroller == null)
            return super.onFling(motionevent, motionevent1, f, f1);
        // Gives the list's height as a percentage of List.screenHeight, e.g. 400 px of 800 gives
        // 50. A screenHeight of zero yields infinity or NaN, and both fail the comparison, so
        // they take the show branch.
        if((100F * listView.viewHeight) / (float)List.screenHeight < listView.sideBarWidth)
            listView.scroller.hide();
        else
            listView.scroller.show();
        // Returns the base result, so this listener only notifies the scroller and never consumes
        // the fling.
        return super.onFling(motionevent, motionevent1, f, f1);
    }
}
