/*
 * Shows event images full screen in a ViewPager, using the "event_image" and "event_description"
 * arrays from the intent and opening at the "position" extra. The page indicator "N  of  total" is
 * written to the Tab title and copied into TabStateHelper.albumName; touch, tap and page-change
 * handling is given to listener classes built around this activity.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.View;

import com.cybevan.data.GalleryPagerAdapter;
import com.quabetra.TabStateHelper;

import org.w3c.dom.Document;

public class Event_tab_gallery extends Activity
{
	int currentPosition;
	ViewPager pager;
	String[] descriptions;
	int totalCount;
	
	//Initialize the pagestate object
	EmptyPlaceholder pageState = new EmptyPlaceholder();
	String title = null;
	Document xmlDocument = null;
	String[] imagePath = new String[]{};
	static int currentIndex=-1;
	GestureDetector gestureDetector;
	
	
	private void setupPager()
	{
		// The adapter gets the path and description arrays that onCreate read from the intent, so
		// onCreate must fill them before this runs.
		GalleryPagerAdapter galleryPageAdapter = new GalleryPagerAdapter(this, imagePath,descriptions);
		pager = (ViewPager) findViewById(R.id.myfivepanelpager);
		pager.setAdapter(galleryPageAdapter);
		// The position extra defaults to 0, the first image.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
		
		currentPosition = getIntent().getIntExtra("position", 0);
		pager.setVisibility(View.VISIBLE);
		pager.setOnTouchListener(new GalleryTouchListener(this));
		
		//Set page indicator
		Tab.titleText.setText((currentPosition+1)+"  of  "+totalCount);
		TabStateHelper.albumName = (currentPosition+1)+"  of  "+totalCount;
		
		pager.setOnPageChangeListener(new GalleryPageChangeListener(this));
		
	}
	
	@Override
	public void onBackPressed() 
	{
		Events_main_activity.instance.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_tab_gallery);
		
		 Events_main_activity.tabIndex = 7;
		 Events_main_activity.subScreen = 0;
		 Events_main_activity.viewMode = 6;
		 TabStateHelper.showEventsTab();
		 gestureDetector = new GestureDetector(this, new GalleryTapListener(this));
		 //Get the data of the image
		 this.descriptions =getIntent().getStringArrayExtra("event_description");
		 this.imagePath = getIntent().getStringArrayExtra("event_image");
		 // The total count is the number of image paths; the descriptions are not counted.
		 totalCount=imagePath.length;
		 setupPager();
	}
}
