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
        // Gives the current item's position as a percentage of List.itemCount, e.g. item 30 of 200
        // gives 15. An itemCount of zero yields infinity or NaN, and both fail the comparison, so
        // they take the above-threshold branch.
        if((100F * listView.currentItem) / (float)List.itemCount < listView.thresholdPercent)
            listView.scroller.onBelowThreshold();
        else
            listView.scroller.onAboveThreshold();
        // Returns the base result, so this listener only notifies the scroller and never consumes
        // the fling.
        return super.onFling(motionevent, motionevent1, f, f1);
    }
}
