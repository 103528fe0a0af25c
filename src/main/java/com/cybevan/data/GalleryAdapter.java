/*
 * Binds a list of gallery items to square grid cells of equal size, each showing a label and a
 * bitmap. Each cell is inflated once and then recycled through a ViewHolder stored as the view's
 * tag. Each cell's image also carries its current position as a tag. On a click,
 * ImageClickListener reads that position together with this adapter's images and descriptions
 * arrays to open the full gallery.
 */
package com.cybevan.data;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevan.contacts.R;

import java.util.ArrayList;

public class GalleryAdapter extends ArrayAdapter {

	/*********** Declare Used Variables ************/
	private int resourceId;
	Context context;
	String images[];
	String descriptions[];
	private ArrayList items = new ArrayList();
	int itemWidth;

	/************** GalleryAdapter Constructor *****************/
	public GalleryAdapter(Context context, int textViewResourceId, ArrayList objects,
			String[] images, String[] descriptions) {

		super(context, textViewResourceId, objects);
		this.resourceId = textViewResourceId;
		this.context = context;
		this.items = objects;
		
		this.images = images;
		this.descriptions = descriptions;
		
		// Define itemWidth based on screen size
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		final int screenWidth = metrics.widthPixels;
		final int desiredItemWidth = 150;
		// Integer division: a 720-pixel-wide screen gives 720/150 = 4 columns and an item width of
		// 720/4 = 180, so the cells fill the width up to any remainder.
		final int columns = screenWidth / desiredItemWidth;
		this.itemWidth = screenWidth / columns;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		/********** Holder Object **********/
		ViewHolder holder = null;

		/************ Layout inflator to call external xml layout () **********************/
		if (convertView == null) {
			// The context passed to the constructor must be an Activity, or this cast throws
			// ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.row_layout, parent, false);

			// Define layout parameters
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					itemWidth, itemWidth);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			// Binding the holder
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.imageView.setLayoutParams(layoutParams);

			// Add listener
			holder.imageView.setOnClickListener(new ImageClickListener(
						GalleryAdapter.this, holder));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This is set on every call, not only on inflation, so a click on a recycled cell reports
		// the position it now shows.
		holder.imageView.setTag(position);

		final com.quabetra.GalleryItem file = (com.quabetra.GalleryItem) items.get(position);
		holder.titleView.setText(file.getLabel());
		holder.imageView.setImageBitmap(file.getBitmap());

		return convertView;
	}
}
