/*
 * Pairs a bitmap with a text label for a gallery entry. Both are plain mutable fields, and both
 * stay null after the no-argument constructor.
 */
package com.quabetra;

import android.graphics.Bitmap;

public class GalleryItem {
	private Bitmap bitmap;
	private String label;

	public GalleryItem() {
		super();
	}

	public GalleryItem(Bitmap bitmap, String label) {
		super();
		this.bitmap = bitmap;
		this.label = label;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
