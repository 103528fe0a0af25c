/*
 * Flow layout in two passes. onMeasure walks the visible children, wraps them into rows against
 * the inner width, and records each child's row and column in its FlowLayoutParams. onLayout
 * replays those recorded row numbers to place the children, so it relies on the latest measure
 * pass; both passes skip GONE children so the indices line up.
 */
package com.quabetra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit in
 * the width, or when its FlowLayoutParams ask for a new line. Each row is as tall as its tallest
 * child; a child opening a row puts its lineSpacing above it.
 */
public class SelectionLayout extends ViewGroup {

	public SelectionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unspecified width never wraps; otherwise the limit is the spec size less horizontal
		// padding, e.g. 320 - 10 - 10 = 300.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0, row = 0, column = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();
			// The column > 0 test keeps a row's first child in place even when it is wider than
			// the limit or asks for a new line, so no empty row appears. With a 300 limit and
			// widths 120, 120, 120, the third child sees 240 + 120 = 360 > 300 and opens row 1.
			if (column > 0 && (params.newLine || x + child.getMeasuredWidth() > maxWidth)) {
				y += rowHeight + Math.max(params.lineSpacing, 0);
				x = 0;
				rowHeight = 0;
				row++;
				column = 0;
			}
			params.rowIndex = row;
			params.columnIndex = column++;
			x += child.getMeasuredWidth();
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			// The measured width is the widest row, not the limit.
			usedWidth = Math.max(usedWidth, x);
		}
		setMeasuredDimension(
				resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, row = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();
			if (params.rowIndex != row) {
				// This adds the same spacing as onMeasure, so the rows fill exactly the measured
				// height.
				y += rowHeight + Math.max(params.lineSpacing, 0);
				x = getPaddingLeft();
				rowHeight = 0;
				row = params.rowIndex;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}

	/**
	 * Both passes cast every child's params to FlowLayoutParams, so any other type has to be
	 * regenerated.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
		return params instanceof FlowLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new FlowLayoutParams(getContext(), attrs);
	}

	/**
	 * Only width and height carry over from the other params.
	 */
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
		return new FlowLayoutParams(params.width, params.height);
	}
}
