/*
 * Layout parameters for a flow-style container, adding a flag that forces a new line and a
 * per-child line spacing, both read from XML attributes in the second constructor. rowIndex and
 * columnIndex are never set here.
 */
package com.quabetra;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cybevan.contacts.R;

public class FlowLayoutParams extends ViewGroup.LayoutParams {
	public boolean newLine = false;
	public int lineSpacing;
	int rowIndex;
	int columnIndex;

	public FlowLayoutParams(int width, int height) {
		super(width, height);
	}

	public FlowLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
		// extract value from TypedArray using @styleable/FlowLayout_LayoutParams
		TypedArray a = c.obtainStyledAttributes(attrs,
				R.styleable.FlowLayout_LayoutParams);

		try {
			// lineSpacing is -1 when the attribute is absent.
			lineSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_spacing, -1);
			newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine, false);

		} finally {
			// Recycling in finally releases the TypedArray even if reading an attribute throws.
			a.recycle();
		}
	}
}
