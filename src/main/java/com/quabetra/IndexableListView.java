package com.quabetra;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that draws and routes touches to an optional FastScroller section index. The scroller
 * exists only while fast scroll is enabled.
 */
public class IndexableListView extends ListView {

	float viewHeight;
	
	/** A fling hides the index when the list is shorter than this share of the screen height. */
	float indexMinHeightPercent = 62.5f;
	
	 private boolean fastScroll = false;
	 
	 FastScroller scroller = null;
	 
	    private GestureDetector gestureDetector = null;
	    
	 @Override
	 public void draw(Canvas canvas) {
	  // The list is drawn first so the index and preview are painted on top of it.
	  super.draw(canvas);
	  if (scroller != null) {
	   scroller.draw(canvas);
	  }
	 }

	 @Override
	 public boolean isFastScrollEnabled() {
	  return fastScroll;
	 }

	 @Override
	 public boolean onInterceptTouchEvent(MotionEvent ev) {
	  // While the index exists, returning true sends every gesture that starts over a child to
	  // this view's onTouchEvent, so the index can see it. Without it, children get their touches.
	  return scroller != null || super.onInterceptTouchEvent(ev);
	 }

	 @Override
	 protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	  super.onSizeChanged(w, h, oldw, oldh);
	  viewHeight = h;
	  if(scroller != null) {
	   scroller.layoutBounds(w, h, oldw, oldh);
	  }
	  
	 }

	 @Override
	 public boolean onTouchEvent(MotionEvent ev) {
	  boolean result;
	  // Check if scroller has consumed event
	  if (scroller != null && scroller.onTouchEvent(ev)) {
	   result = true;
	    
	  }else {
	   
	    if (gestureDetector == null) {
	    // Created on first use, because getContext() is available by then.
	    gestureDetector = new GestureDetector(getContext(), new FlingGestureListener(this));
	    }
	   gestureDetector.onTouchEvent(ev);
	   result = super.onTouchEvent(ev);
	    
	  }
	  
	  return result;
	 }

	 @Override
	 public void setAdapter(ListAdapter adapter) {
	  super.setAdapter(adapter);
	  
	  if(scroller != null) {
	   scroller.setAdapter(adapter);
	  }
	  
	 }

	 @Override
	 public void setFastScrollEnabled(boolean enabled) {
	  this.fastScroll = enabled;
	  if(this.fastScroll) {
	   if (scroller == null) {
	    // The new scroller picks up the current adapter's sections, and setAdapter forwards any
	    // later adapter.
	    scroller = new FastScroller(getContext(), this);  
	   }
	     
	  }
	  else {
	   if(scroller != null) {
	    // hide only starts a fade if the index is fully shown. After this, the list no longer
	    // draws or routes to it.
	    scroller.hide();
	    scroller = null; 
	   }
	  }
	  
	 }
	 
	 public IndexableListView(Context context) {
	  super(context);
	 }

	 public IndexableListView(Context context, AttributeSet attrs) {
	  super(context, attrs);
	  
	 }

	 public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
	  super(context, attrs, defStyle);
	  
	 }
}
