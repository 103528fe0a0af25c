/*
 * Draws a section index strip at the right edge of a list and turns touches on it into list jumps.
 * The host view must call layoutBounds on each size change before any draw or touch, because
 * bounds is set there; it also calls draw after its own drawing and offers each touch to
 * onTouchEvent first. Visibility is a four-state machine that FadeHandler advances: state 0 is
 * hidden, 1 is fading in, 2 is held visible while pressed, and 3 is fully visible for 3 s before
 * fading out. Section labels come from the adapter only when it implements SectionIndexer.
 */
package com.quabetra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class FastScroller {
	private int viewHeight;

	private int viewWidth;

	private float density;
	private float scaledDensity;

	private float padding;
	private float margin;
	private float indexWidth;

	private RectF bounds;

	/**
	 * FastScroller is not visible as default
	 */
	int state = 0;

	/**
	 * Opacity from 0 to 1. It scales the background to at most 64 and the labels to at most 255.
	 */
	float alpha;
	/**
	 * -1 while no finger is on the strip; in that case no preview box is drawn.
	 */
	private int currentSection = -1;
	private boolean pressed = false;
	ListView listView = null;
	private SectionIndexer indexer = null;
	private String[] sections = null;

	private Handler handler = new FadeHandler(this);

	/**
	 * Sizes are in dp and are converted to pixels; for example, density 2 gives a 40 px strip, a
	 * 20 px margin and 10 px padding.
	 */
	public FastScroller(Context context, ListView lv) {
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		listView = lv;
		setAdapter(listView.getAdapter());

		indexWidth = 20f * density;
		margin = 10f * density; 
		padding = 5f * density; 
	}

	/**
	 * Splits the strip's height, minus the two margins, into equal slots. For example, with top
	 * 20, height 400, margin 20 and 4 sections, each slot is 90, and y=200 gives (200-20-20)/90 =
	 * 1.77, so slot 1. Points above the slots clamp to 0, and points below them clamp to the last
	 * section.
	 */
	private int getSectionForY(float y) {
		if (sections == null || sections.length == 0)
			return 0;
		if (y < bounds.top + margin)
			return 0;
		else if (y >= bounds.top + bounds.height() - margin)
			return sections.length - 1;
		else
			return (int) (((y - bounds.top - margin) / ((bounds.height() - 2 * margin) / sections.length)));
	}

	/**
	 * Values outside 0 to 3 are ignored. Entering state 1 resets alpha to 0 and starts the fade at
	 * once; entering state 3 shows the strip fully and waits 3000 ms before fading out.
	 */
	void setState(int newState) {
		if (newState < 0 || newState > 3)
			return;

		state = newState;

		switch (state) {
		case 0:
			handler.removeMessages(0);
			break;
		case 1:
			alpha = 0;
			scheduleFade(0); 
			break;
		case 2:
			handler.removeMessages(0);
			break;
		case 3:
			alpha = 1;
			scheduleFade(3000); 
			break;
		}
	}

	/**
	 * Removes any pending message first, so at most one fade step is queued at a time.
	 */
	void scheduleFade(long delay) {
		handler.removeMessages(0);
		handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
	}

	/**
	 * x has no upper limit, so the margin right of the strip also counts as inside.
	 */
	private boolean isInBounds(float x, float y) {
		if (x >= bounds.left && y >= bounds.top
				&& y <= bounds.top + bounds.height())
			return true;
		return false;
	}

	/**
	 * A hidden strip starts fading in, and a strip in state 3 restarts its 3-second countdown at
	 * full opacity. States 1 and 2 are left alone.
	 */
	public void show() {
		if (state == 0) {
			setState(1);
		} else if (state == 3) {
			setState(3);
		}
	}

	/**
	 * The strip hugs the right edge; for example, w=480 with margin 20 and width 40 gives left 420
	 * and right 460, with top 20 and bottom h-20.
	 */
	public void layoutBounds(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;

		bounds = new RectF(viewWidth - margin - indexWidth, margin, viewWidth
				- margin, viewHeight - margin);
	}

	public void draw(Canvas canvas) {

		// Do not draw anything if nothing visible in FastScroller
		if (state == 0)
			return;

		// Draw background
		Paint backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.BLACK);
		backgroundPaint.setAlpha((int) (64 * alpha));
		backgroundPaint.setAntiAlias(true);
		canvas.drawRoundRect(bounds, 5 * density, 5 * density, backgroundPaint);

		// Do not draw if index items are not set
		if (sections == null || sections.length <= 0) {
			return;
		}
		// Draw symbol of current section
		if (currentSection >= 0) {
			Paint previewPaint = new Paint();
			previewPaint.setColor(Color.BLACK);
			previewPaint.setAlpha(96);
			previewPaint.setAntiAlias(true);
			previewPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

			Paint previewTextPaint = new Paint();
			previewTextPaint.setColor(Color.WHITE);
			previewTextPaint.setAntiAlias(true);
			previewTextPaint.setTextSize(50 * scaledDensity);

			float previewTextWidth = previewTextPaint
					.measureText(sections[currentSection]);
			// The preview is a square whose side is the text height plus padding on both sides,
			// centred in the view.
			float previewSize = 2 * padding + previewTextPaint.descent()
					- previewTextPaint.ascent();
			RectF previewRect = new RectF((viewWidth - previewSize) / 2,
					(viewHeight - previewSize) / 2,
					(viewWidth - previewSize) / 2 + previewSize,
					(viewHeight - previewSize) / 2 + previewSize);
			canvas.drawRoundRect(previewRect, 5 * density, 5 * density,
					previewPaint);
			canvas.drawText(sections[currentSection], previewRect.left
					+ (previewSize - previewTextWidth) / 2 - 1, previewRect.top
					+ padding - previewTextPaint.ascent() + 1, previewTextPaint);
		}

		// Draw sections
		{
			Paint indexPaint = new Paint();
			indexPaint.setColor(Color.WHITE);
			indexPaint.setAlpha((int) (255 * alpha)); 
			indexPaint.setAntiAlias(true);
			indexPaint.setTextSize(12 * scaledDensity);

			// Uses the same equal slots as getSectionForY, so each drawn label matches the slot
			// that touches map to it.
			float sectionHeight = (bounds.height() - 2 * margin) / sections.length;
			float paddingTop = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2;
			for (int i = 0; i < sections.length; ++i) {
				float paddingLeft = (indexWidth - indexPaint.measureText(sections[i])) / 2;
				canvas.drawText(sections[i], paddingLeft + bounds.left, bounds.top + margin + sectionHeight * i + paddingTop - indexPaint.ascent(),
						indexPaint);
			}
		}
	}

	/**
	 * An adapter that is not a SectionIndexer leaves the previous indexer and sections in place.
	 * getSections must return a String[] for the cast to succeed.
	 */
	public void setAdapter(Adapter adapter) {
		if (adapter instanceof SectionIndexer) {
			indexer = (SectionIndexer) adapter;
			sections = (String[]) indexer.getSections();
		}
	}

	/**
	 * Returns true only when it consumes the event: a press inside a visible strip, or any move
	 * while pressed. A move outside the strip keeps the last section. Release always returns
	 * false, so the list also sees it.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (state != 0 && isInBounds(event.getX(), event.getY())) {
				setState(2);
				pressed = true;
				currentSection = getSectionForY(event.getY());
				listView.setSelection(indexer
						.getPositionForSection(currentSection));
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressed) {
				if (isInBounds(event.getX(), event.getY())) {
					currentSection = getSectionForY(event.getY());
					listView.setSelection(indexer
							.getPositionForSection(currentSection));
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pressed) {
				pressed = false;
				currentSection = -1;
			}
			if (state == 2) {
				setState(3);
			}
			break;
		}
		return false;
	}

	/**
	 * Only a pressed strip (state 2) moves to the fade-out countdown.
	 */
	public void hide() {
		if (state == 2) {
			setState(3);
		}
	}
}
