/*
 * Caches a gallery cell's title and image views so that recycled cells skip the view lookups.
 */
package com.cybevan.data;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView titleView;
	ImageView imageView;
}
