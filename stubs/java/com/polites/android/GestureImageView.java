// Stand-in for the gesture-imageview library's GestureImageView: a plain ImageView that the gallery page's layout inflates; it shows the image and does not zoom.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
