/*
 * Opens the full gallery screen when a grid image is clicked. It passes the adapter's image and
 * description arrays and the clicked position, then shows that activity's window inside the main
 * events activity.
 */
package com.cybevan.data;

import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.cybevan.contacts.Event_tab_gallery;
import com.cybevan.contacts.Events_main_activity;

class ImageClickListener implements View.OnClickListener {
	final GalleryAdapter adapter;
	final ViewHolder holder;

	ImageClickListener(GalleryAdapter adapter,
			ViewHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, Event_tab_gallery.class);
		intent.putExtra("event_image", adapter.images);
		intent.putExtra("event_description", adapter.descriptions);
		// The tag holds the position that GalleryAdapter.getView set when the cell was last bound.
		intent.putExtra("position", (Integer) holder.imageView.getTag());
		Window window = Events_main_activity.localActivityManager
				.startActivity("ReferenceName",
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View view = window.getDecorView();
		Events_main_activity.instance.setContentView(view);
	}
}
