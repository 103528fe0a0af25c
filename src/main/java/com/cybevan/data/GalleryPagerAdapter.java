package com.cybevan.data;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevan.contacts.R;

/**
 * Pages downloaded images, with their descriptions, for the gallery opened from GalleryAdapter.
 */
public class GalleryPagerAdapter extends PagerAdapter {

	String[] imageUrls;
	Activity activity;
	/**
	 * Must be at least as long as imageUrls; a shorter array gives null pages.
	 */
	String[] descriptions;

	/**
	 * Constructor
	 * @param activity Activity
	 * @param images Image urls
	 * @param description Image descriptions
	 */
	public GalleryPagerAdapter(android.app.Activity activity, String[] images, String[] description) {
		this.imageUrls = images;
		this.activity = activity;
		this.descriptions = description;
	}

	/**
	 * Destroy a view based on its position
	 * @param container Pager container
	 * @param position Position
	 * @param view View 
	 */
	@Override
	public void destroyItem(View container, int position, Object view) {
		((ViewPager) container).removeView((View) view);
	}

	/**
	 * Count the total images
	 */
	@Override
	public int getCount() {
		return imageUrls.length;
	}

	/**
	 * Instantiate a view 
	 * @param container Pager container
	 * @param position Position
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		LayoutInflater inflater = (LayoutInflater) container.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.download_image, null);
		try {
			ImageView imgView = (ImageView) v
					.findViewById(R.id.downloadserverimage);
			try {
				// Decodes a sampled bitmap rather than the full-size image.
				imgView.setImageBitmap(LocalDatabase.decodeSampledBitmap(imageUrls[(position)]));
			} catch (java.lang.OutOfMemoryError me) {
				// Leave the image empty when it cannot be decoded
			}
			
			TextView desc = (TextView) v.findViewById(R.id.downloaddescription);

			// Blank or whitespace-only descriptions show "No description"; a null one falls to the
			// catch blocks below.
			if (!descriptions[(position)].trim().equals("")) {
				desc.setText(descriptions[(position)]);
			} else {
				desc.setText("No description");
			}

			((ViewPager) container).addView(v, 0);

		} catch (java.lang.ArrayIndexOutOfBoundsException ae) {
			v = null;
		} catch (java.lang.NullPointerException ne) {
			v = null;
		} catch (Exception e) {
			v = null;
		}
		
		return v;
	}

	/**
	 * Check if a view is from an object
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Save the current state
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}
}
