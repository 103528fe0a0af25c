// Stand-in for the ExtendedCalendarView library's calendar view: shows the month given to showMonthOf(Calendar) as a grid of days; after setGesture(1) a left/right swipe turns the month.
package com.extendedcalendarview;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExtendedCalendarView extends LinearLayout {

	private static final int WEEKS = 6;
	private static final int DAYS_IN_WEEK = 7;

	private Calendar month;
	private int gesture;
	private TextView monthTitle;
	private TextView[] dayCells;
	private GestureDetector gestureDetector;

	public ExtendedCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		monthTitle = new TextView(context);
		monthTitle.setGravity(Gravity.CENTER);
		addView(monthTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		dayCells = new TextView[WEEKS * DAYS_IN_WEEK];
		for (int week = 0; week < WEEKS; week++) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(HORIZONTAL);
			for (int day = 0; day < DAYS_IN_WEEK; day++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				dayCells[week * DAYS_IN_WEEK + day] = cell;
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				if (Math.abs(dx) > Math.abs(dy)) {
					moveMonth(dx < 0 ? 1 : -1);
					return true;
				}
				return false;
			}
		});
		showMonthOf(Calendar.getInstance());
	}

	// Shows the month of the given date.
	public void showMonthOf(Calendar calendar) {
		month = (Calendar) calendar.clone();
		month.set(Calendar.DAY_OF_MONTH, 1);
		showMonth();
	}

	public void setGesture(int gesture) {
		this.gesture = gesture;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any gesture value other than 0 turns the month by a horizontal swipe, unlike the
		// library, whose value 2 selects vertical swipes instead.
		if (gesture == 0) {
			return super.onTouchEvent(event);
		}
		return gestureDetector.onTouchEvent(event);
	}

	private void moveMonth(int months) {
		month.add(Calendar.MONTH, months);
		showMonth();
	}

	private void showMonth() {
		monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
		int offset = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + DAYS_IN_WEEK) % DAYS_IN_WEEK;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < dayCells.length; i++) {
			int day = i - offset + 1;
			dayCells[i].setText(day >= 1 && day <= days ? String.valueOf(day) : "");
		}
	}

}
