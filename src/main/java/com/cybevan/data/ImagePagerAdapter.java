package com.cybevan.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.cybevan.contacts.R;
import com.polites.android.GestureImageView;

/**
 * Pages one full-resolution image per file path; clicks on the image are handed to a listener that
 * ignores them.
 */
public class ImagePagerAdapter extends PagerAdapter {

	String[] imagePaths;
	Activity activity;

	/**
	 * Constructor
	 */
	public ImagePagerAdapter(android.app.Activity activity, String[] imagePaths) {
		this.imagePaths = imagePaths;
		this.activity = activity;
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
		// The page count follows the path array, so a null array throws here.
		return imagePaths.length;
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
		View v = inflater.inflate(R.layout.event_image_gallery, null);
		// A bad position or a missing view ends in a null page object instead of an exception.
		try {
			GestureImageView imgView = (GestureImageView) v
					.findViewById(R.id.gallery_slider_image);

			try {
				imgView.setImageBitmap(BitmapFactory
						.decodeFile(imagePaths[position]));
			} catch (java.lang.OutOfMemoryError me) {
				// After a failed decode, a single retry is made after a collection request; a
				// second OutOfMemoryError is not caught and propagates.
				System.gc();
				imgView.setImageBitmap(BitmapFactory
						.decodeFile(imagePaths[position]));
			}

			imgView.setOnClickListener(new GalleryClickListener(ImagePagerAdapter.this));

			((ViewPager) container).addView(v, 0);

		} catch (java.lang.ArrayIndexOutOfBoundsException ae) {
			v = null;
		} catch (java.lang.NullPointerException ne) {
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
		// No pager state is saved, so pages are rebuilt from the paths alone.
		return null;
	}
}
