/*
 * Shows full-size images in a swipeable pager. The image paths come from the launching intent's
 * "image_path" array, and the pager opens at the "image_no" index, or at the first image when that
 * extra is absent.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.cybevan.data.ImagePagerAdapter;

public class Event_Gallery extends Activity {

	ViewPager imagePager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event__gallery);
		
		imagePager=(ViewPager) findViewById(R.id.imagegallerypager);
		ImagePagerAdapter padapter = new ImagePagerAdapter(Event_Gallery.this, getIntent().getStringArrayExtra("image_path"));
		imagePager.setAdapter(padapter);
		imagePager.setCurrentItem(getIntent().getIntExtra("image_no", 0));
	}

	@Override
    public void onBackPressed()
    {
		finish();
    }
	
}
