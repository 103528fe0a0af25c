package com.cybevan.contacts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import com.quabetra.AppConfig;

/**
 * Demonstrates customizing the info window and/or its contents.
 */
public class BalloonInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	final SearchNearBy activity;
	private final View balloonView;

	/**
	 * One balloon view is inflated once and reused for every marker, so each call must reset every
	 * field it shows.
	 */
	BalloonInfoWindowAdapter(SearchNearBy activityInstance) {
		this.activity = activityInstance;

		balloonView = activity.getLayoutInflater().inflate(
				R.layout.balloon_overlay_example2, null);

	}

	@Override
	public View getInfoWindow(Marker marker) {

		// Returning the view here means the whole window is custom, so it is filled by getInfoContents.
		return getInfoContents(marker);

	}

	@Override
	public View getInfoContents(Marker marker) {

		((TextView) balloonView.findViewById(R.id.balloon_item_title))
				.setText(marker.getTitle());

		((TextView) balloonView.findViewById(R.id.balloon_item_snippet))
				.setText(marker.getSnippet());
		ImageView image = ((ImageView) balloonView
				.findViewById(R.id.balloon_item_image));

		try {

			Matrix mat = new Matrix();
			Bitmap bMap;
			// Contact pins read from the contact image folder; the user's pin reads from the
			// profile folder under storageRoot.
			if (!marker.getTitle().equals("You are here")) {
				bMap = BitmapFactory.decodeFile(AppConfig.storageRoot + "/.CommunityEngagement/ContactImages/"
						+ activity.markers.get(marker).getImageName());
			} else {

				bMap = BitmapFactory.decodeFile(AppConfig.storageRoot
						+ "/.CommunityEngagement/ProfileImages/"
						+ activity.markers.get(marker).getImageName());

			}

			int width = bMap.getWidth();
			int height = bMap.getHeight();

			int newWidth = 180;
			// Both sides are scaled to 180 px without keeping aspect ratio; for example 360x240
			// scales by 0.5 and 0.75.
			int newHeight = 180;

			// calculate the scale
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;

			// resize the bit map
			mat.postScale(scaleWidth, scaleHeight);

			// recreate the new Bitmap
			Bitmap resizedBitmap = Bitmap.createBitmap(bMap, 0, 0, width,
					height, mat, true);

			image.setImageDrawable(new BitmapDrawable(resizedBitmap));

		} catch (NullPointerException error) {

			// A missing file gives a null bitmap, so the default person image is shown instead.
			error.printStackTrace();

			image.setImageResource(R.drawable.default_person_default);

		}

		return balloonView;

	}
}
