/*
 * Draws a month grid as a TableLayout: a header inflated from a layout holding the month name, the
 * year and two arrows, then a row of weekday abbreviations, then up to six week rows of day cells
 * padded with trailing days of the previous month and leading days of the next. Each rebuild first
 * calls loadEvents, which reads database rows and, depending on the shared
 * Events_main_activity.currentFilter, fills the per-day arrays hasEvent, isFutureEvent and
 * eventDates plus the eventCounts map; buildMonthView then styles the cells from them. The month
 * changes through the header arrows (NavClickListener), through horizontal swipes in onTouch, or
 * through goToNextMonth and goToPreviousMonth. In all of these the "past" filter refuses months
 * after the current one and "upcoming" refuses months before it. Tapping a day goes through
 * DayClickListener, which writes clickedDay, selectedDay and selectedDayView back into this view
 * and rebuilds it.
 */
package com.quabetra;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cybevan.contacts.Events;
import com.cybevan.contacts.Events_main_activity;
import com.cybevan.contacts.R;
import com.cybevan.contacts.Tab;
import com.cybevan.data.LocalDatabase;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The view is its own touch listener, and buildMonthView also registers it on every in-month day
 * cell, so a swipe that starts on a cell still changes the month.
 */
public class CalendarView extends TableLayout implements android.view.View.OnTouchListener {
	private TranslateAnimation slideInAnimation, slideOutAnimation;

	public static ArrayList eventList = new ArrayList();

	private String[] dayNames;
	/**
	 * Day of month of the last tap, written by DayClickListener. It stays 0 until the first tap.
	 */
	int clickedDay = 0;
	/**
	 * buildMonthView compares todayMonth with the 1-based month (Calendar.MONTH + 1) and todayYear
	 * with the full year before greying the clicked day.
	 */
	int todayMonth = 0;
	int todayYear = 0;
	private TableRow currentRow;
	/**
	 * Only Calendar.MONDAY changes anything: it selects mondayFirstDayNames and shifts the count
	 * of leading cells, while any other value lays weeks out from Sunday. The constructor runs
	 * initDisplay while this is still SUNDAY, so a later change first shows on the next
	 * buildMonthView.
	 */
	public int firstDayOfWeek = Calendar.SUNDAY;
	Context context;
	/**
	 * Indexed directly by day of month (1 to 31), so it has 32 slots. loadEvents resets every slot
	 * before each build. Slot 0 is never set true, and DayClickListener reads it while clickedDay
	 * is still 0.
	 */
	Boolean hasEvent[] = new Boolean[32];
	/**
	 * Marks whether a day's event counts as upcoming. Every slot is reset to true before loading,
	 * and the "past" filter sets it to false.
	 */
	private Boolean isFutureEvent[] = new Boolean[32];
	/**
	 * Holds the raw first-column string of the last cursor row seen for each day. It is not
	 * cleared between months, but readers only look at it where hasEvent is true for the current
	 * load.
	 */
	String eventDates[] = new String[32];
	/**
	 * buildMonthView reads one of these two arrays, depending on firstDayOfWeek, and keeps the
	 * first three characters of each name.
	 */
	private int sundayFirstDayNames[] = { R.string.sunday, R.string.monday,
			R.string.tuesday, R.string.wednesday, R.string.thursday,
			R.string.friday, R.string.saturday };

	private int mondayFirstDayNames[] = { R.string.monday, R.string.tuesday,
			R.string.wednesday, R.string.thursday, R.string.friday,
			R.string.saturday, R.string.sunday };

	/**
	 * Indexed by Calendar.MONTH (0 is January). initDisplay resolves these ids into monthNames
	 * once.
	 */
	private int monthNameResIds[] = { R.string.january, R.string.february,
			R.string.march, R.string.april, R.string.may, R.string.june,
			R.string.july, R.string.august, R.string.september,
			R.string.october, R.string.november, R.string.december };

	private String[] monthNames = new String[12];
	/**
	 * Reused as a scratch reference: first for the header's month-name view, then for each weekday
	 * header, then for each day cell in turn.
	 */
	private TextView dayText;
	/**
	 * The month on display. buildMonthView sets its DATE to 1 and steps it through each day, so it
	 * ends on the last day; DayClickListener then moves it to the tapped day. Navigation stores
	 * this same object in Events_main_activity.calendar, so later changes are visible there too.
	 */
	Calendar currentMonth;
	Calendar previousMonth;
	/**
	 * The current moment with its time fields cleared. buildMonthView compares it whole against
	 * currentMonth with after and equals.
	 */
	Calendar today;
	Calendar startDate = null;
	LocalDatabase dbHelper;
	/**
	 * Maps a day of month to the event count fetched for that day under the current filter. A day
	 * with no entry gives null, which String.valueOf prints as "null".
	 */
	HashMap eventCounts;
	Activity activity;
	TextView eventCountView, selectedDayView;
	RelativeLayout cellLayout;
	/**
	 * The day drawn with the selected style when it is not today. Every month change resets it to
	 * 0, which matches no day.
	 */
	int selectedDay = 0;
	boolean needsRefresh = false;
	/**
	 * The two text sizes are in sp and depend on the screen size class. They stay 0 when the class
	 * is not large, normal or small.
	 */
	int screenWidth, screenHeight, headerTextSize, dayTextSize;
	/**
	 * Side length in pixels of the event-count badge. It stays 20 for any density not listed in
	 * initDisplay.
	 */
	int cellSize = 20;
	/**
	 * Picks the row animation: true uses slideOutAnimation, which slides toward negative x, and
	 * false uses slideInAnimation, which slides toward positive x.
	 */
	boolean movingForward = false;
	private float touchDownX, touchUpX;
	private float touchDownY, touchUpY;

	/**
	 * initDisplay runs before activity and dbHelper are assigned, so the first build opens its own
	 * helper inside loadEvents. The helper opened here is kept until the next loadEvents replaces
	 * it.
	 */
	public CalendarView(Context context, Calendar pickedDate, Activity act) {
		super(context);
		this.startDate = pickedDate;
		initDisplay(context);
		activity = act;
		setOnTouchListener(this);

		dbHelper = new LocalDatabase(context);
		dbHelper.open();

	}

	/**
	 * Dereferences Tab.instance for display metrics and configuration, so that instance must exist
	 * before any CalendarView is built. After caching month names and setting up today and
	 * currentMonth, it builds the first month.
	 */
	private void initDisplay(Context viewContext) {


		DisplayMetrics displaymetrics = new DisplayMetrics();
		Tab.instance.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;

		// The size class is masked out of screenLayout, and each class gets fixed sizes. For
		// example, a normal screen gets 13 sp headers and 20 sp day numbers.
		if ((Tab.instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			headerTextSize = 18;
			dayTextSize = 23;
		} else if ((Tab.instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			headerTextSize = 13;
			dayTextSize = 20;
		} else if ((Tab.instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			headerTextSize = 8;
			dayTextSize = 15;
		}

		// densityDpi picks the badge size: 22 px at high density, 15 at low, 19 at medium, and 32
		// at xhigh or xxhigh.
		if (Tab.instance.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_HIGH) {
			cellSize = 22;
		} else if (Tab.instance.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW) {
			cellSize = 15;
		} else if (Tab.instance.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			cellSize = 19;
		} else if (Tab.instance.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XHIGH
				|| Tab.instance.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XXHIGH)
			cellSize = 32;

		context = viewContext;
		Resources res = getResources();
		for (int i = 0; i < 12; i++) {
			monthNames[i] = res.getString(monthNameResIds[i]);
		}
		dayNames = new String[7];
		// Stretching every column makes the seven weekday columns share the full width.
		this.setStretchAllColumns(true);
		// Day in month
		today = Calendar.getInstance();
		today.clear(Calendar.HOUR);
		today.clear(Calendar.MINUTE);
		today.clear(Calendar.SECOND);
		today.clear(Calendar.MILLISECOND);
		if (firstDayOfWeek == Calendar.MONDAY) {
			today.setFirstDayOfWeek(Calendar.MONDAY);
		}

		// When startDate lies in another month, that Calendar object itself becomes currentMonth,
		// so later navigation and builds change the caller's object.
		currentMonth = (Calendar) today.clone();
		if (startDate != null && currentMonth.get(Calendar.MONTH) != startDate
				.get(Calendar.MONTH)) {
			setDisplayedMonth(startDate);
		} else {
			needsRefresh = false;
			buildMonthView(true);
		}
	}

	/**
	 * Matches each cursor row from Events.query against currentMonth and fills the per-day arrays.
	 * Column 0 of every row must start with a yyyy-MM-dd date. The "upcoming" and "past" filters
	 * match rows through a parsed Date, and any other filter value matches by slicing the string
	 * and counts with countFavoritesOnDate. A row that fails is logged and skipped. If the query
	 * itself fails, the arrays keep the values from the reset at the top.
	 */
	private void loadEvents() {
		int i;
		for (i = 0; i < 32; i++)
			hasEvent[i] = false;

		for (i = 0; i < 32; i++)
			isFutureEvent[i] = true;

		// A fresh helper is opened on every load, and it replaces the field.
		dbHelper = new LocalDatabase(context);
		dbHelper.open();

		eventCounts = new HashMap();
		Calendar cal = (Calendar) currentMonth.clone();

		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.MONTH, currentMonth.get(Calendar.MONTH));

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		cal.clear(Calendar.HOUR);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);

		// lastDt is the shown month's last day. For February 2024 its DAY_OF_MONTH is 29.
		Calendar lastDt = (Calendar) cal.clone();
		lastDt.set(Calendar.DAY_OF_MONTH, cal
				.getActualMaximum(Calendar.DAY_OF_MONTH));

		try {

			Cursor cursor = dbHelper.rawQuery(Events.query);

			// The current date and time as yyyy-MM-dd HH:mm:ss. It is passed to both count calls,
			// with the flag true for "upcoming" and false for "past".
			String todayDate = df.format(new Date());
			if (cursor.moveToFirst()) {
				do {
					try {

						int month = cal.get(Calendar.MONTH);
						int year = cal.get(Calendar.YEAR);

						// DateFormat.parse(String) stops after the yyyy-MM-dd part and ignores any
						// time that follows in the column.
						DateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
						Date date = parser.parse(cursor.getString(0));

						// Rows of another month or year are skipped, as in the branches below.
						if (Events_main_activity.currentFilter
								.equals("upcoming")) {
							// Date.getMonth is 0-based like Calendar.MONTH, and getYear counts
							// years since 1900, hence the + 1900.
							if (date.getMonth() != month || date.getYear() + 1900 != year)
								continue;

							int onDay = date.getDate();
							int eventCount = dbHelper.countEventsOnDate(cursor
									.getString(0).substring(0, 10), todayDate,
									true);

							// Several rows on the same day write to the same slot. The last row
							// wins for eventDates, and the count is fetched again for each row.
							eventCounts.put(onDay, eventCount);
							eventDates[onDay] = cursor.getString(0);
							hasEvent[onDay] = true;
							isFutureEvent[onDay] = true;
						} else if (Events_main_activity.currentFilter
								.equals("past")) {
							// Unlike the "upcoming" branch, rows outside the month are left
							// untouched here instead of being skipped with continue. The day check
							// against lastDt holds for any date inside the month.
							if (date.getMonth() == month && date.getYear() + 1900 == year
									&& date.getDate() <= lastDt
											.get(Calendar.DAY_OF_MONTH)) {

								int onDay = date.getDate();
								int eventCount = dbHelper.countEventsOnDate(
										cursor.getString(0).substring(0, 10),
										todayDate, false);

								eventCounts.put(onDay, eventCount);
								eventDates[onDay] = cursor.getString(0);
								hasEvent[onDay] = true;
								// Setting false makes buildMonthView draw every past-filter day in
								// the red style.
								isFutureEvent[onDay] = false;
							}
						} else {
							// substring(0, 4) is the yyyy part, substring(5, 7) the MM part and
							// substring(8, 10) the dd part. MM is 1-based, so 1 is subtracted
							// before comparing with Calendar.MONTH.
							if ((Integer.parseInt(cursor.getString(0)
									.substring(5, 7)) - 1) == month && Integer.parseInt(cursor
									.getString(0).substring(0, 4)) == year) {

								// The day comes from characters 8 and 9. For example, "2024-03-07"
								// gives 7.
								int onDay = Integer.parseInt(cursor.getString(0)
										.substring(8, 10));
								int eventCount = dbHelper
										.countFavoritesOnDate(cursor.getString(0)
												.substring(0, 10));;

								eventCounts.put(onDay, eventCount);
								eventDates[onDay] = cursor.getString(0);
								hasEvent[onDay] = true;
								// Uses isTodayOrLater, so only dates from tomorrow on count as
								// upcoming under this filter.
								isFutureEvent[onDay] = isTodayOrLater(cursor
										.getString(0));
							}

						}

					} catch (Exception ex) {

						// Only this row is dropped, and the loop moves on to the next one.
						ex.printStackTrace();
					}
				} while (cursor.moveToNext());
			}

			cursor.close();

		} catch (Exception en) {

			en.printStackTrace();
		}
	}

	/**
	 * Moves currentMonth forward one month. Under "past", a month after the current one is
	 * refused: currentMonth becomes c, a Calendar for now, and nothing is rebuilt. The accepted
	 * "past" case rebuilds with movingForward false, while other filters rebuild with true.
	 */
	public void goToNextMonth() {

		Calendar cal = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		currentMonth.add(Calendar.MONTH, 1);
		if (Events_main_activity.currentFilter.equals("past")) {
			int thisMonth = cal.get(Calendar.MONTH);
			int thisYear = cal.get(Calendar.YEAR);
			int shownMonth = currentMonth.get(Calendar.MONTH);
			int shownYear = currentMonth.get(Calendar.YEAR);

			SimpleDateFormat date_formatter = new SimpleDateFormat(
					"dd-MM-yyyy");
			try {
				// thisMonth and shownMonth are zero-based but parsed as MM. Both dates shift by the
				// same month, and the lenient parser rolls month 0 back into the previous year, so
				// the order of the two dates still holds.
				Date today = date_formatter.parse("1" + "-" + thisMonth + "-" + thisYear);
				Date displayed = date_formatter.parse("1" + "-" + shownMonth + "-"
						+ shownYear);
				// For example, if it is now March 2024 and the view moves to April, displayed is
				// later than today and the move is refused.
				if (displayed.getTime() <= today.getTime()) {
					// The same object is shared with Events_main_activity.calendar, not a copy.
					Events_main_activity.calendar = currentMonth;
					movingForward = false;
					selectedDay = 0;
					buildMonthView(true);
				} else {
					// There is no rebuild on refusal, so the grid keeps showing the last built
					// month while currentMonth holds the current date and time.
					currentMonth = c;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			Events_main_activity.calendar = currentMonth;
			movingForward = true;
			selectedDay = 0;
			buildMonthView(true);
		}

	}

	/**
	 * The given Calendar itself becomes currentMonth. buildMonthView then rewrites its DATE field,
	 * so the caller's object changes too.
	 */
	public void setDisplayedMonth(Calendar month) {
		currentMonth = month;
		buildMonthView(true);
	}

	/**
	 * Reloads events and then recreates every child view from scratch. animate controls only
	 * whether new slide animations are made and started. getWidth is 0 before the first layout, so
	 * animations made during the constructor's build move by 0.
	 */
	void buildMonthView(boolean animate) {
		loadEvents();
		if (animate) {
			slideInAnimation = new TranslateAnimation(0, getWidth(), 1, 1);
			slideInAnimation.setDuration(300);
			slideOutAnimation = new TranslateAnimation(0, -getWidth(), 1, 1);
			slideOutAnimation.setDuration(300);
		}
		Resources res = getResources();
		for (int i = 0; i < 7; i++) {
			String day = firstDayOfWeek == Calendar.MONDAY ? res
					.getString(mondayFirstDayNames[i]) : res
					.getString(sundayFirstDayNames[i]);
			// Each day name needs at least three characters, or substring throws.
			dayNames[i] = day.substring(0, 3);
		}
		removeAllViews();
		// Setting DATE to 1 makes DAY_OF_WEEK below give the weekday of the first day of the
		// month.
		currentMonth.set(Calendar.DATE, 1);

		// Calendar.SUNDAY is 1, so subtracting 1 gives 0 for Sunday. For March 2024, which starts
		// on a Friday (DAY_OF_WEEK 6), dow is 5 in the Sunday layout. In the Monday layout the
		// decrement gives 4, and a month starting on Sunday wraps from -1 to 6.
		int dow = currentMonth.get(Calendar.DAY_OF_WEEK) - 1;
		if (firstDayOfWeek == Calendar.MONDAY && --dow == -1)
			dow = 6;
		// dow is the number of cells before the first day of the month

		int relativeWeekInYear = currentMonth.get(Calendar.WEEK_OF_YEAR) - 1;
		if (dow == 0 && currentMonth.get(Calendar.MONTH) == Calendar.JANUARY)
			relativeWeekInYear = 1;
		if (relativeWeekInYear == 0) {
		}
		previousMonth = (Calendar) currentMonth.clone();
		previousMonth.add(Calendar.MONTH, -1);
		// This is the first trailing day of the previous month shown. For March 2024, February has
		// 29 days and dow is 5, so 29 - 5 + 1 = 25, and the leading cells read 25 to 29.
		int prevDay = previousMonth.getActualMaximum(Calendar.DAY_OF_MONTH)
				- dow + 1;
		int curDate = 1;

		int nextMonthDate = 1;
		// Top (Month name & left,right arrow)
		RelativeLayout monthTop = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.monthtop, null);

		// NavClickListener tells the two arrows apart by these "<" and ">" tags.
		final ImageView arrow_left = (ImageView) (monthTop
				.findViewById(R.id.imgLeft));
		arrow_left.setTag("<");
		arrow_left.setOnClickListener(navClickListener);

		dayText = (TextView) monthTop.findViewById(R.id.txtDay);
		dayText.setText(this.monthNames[currentMonth.get(Calendar.MONTH)]);
		TextView txtMonthYr = (TextView) monthTop.findViewById(R.id.txtYear);
		txtMonthYr.setText(currentMonth.get(Calendar.YEAR) + "");

		final ImageView arrow_right = (ImageView) (monthTop
				.findViewById(R.id.imgRight));
		arrow_right.setTag(">");
		arrow_right.setOnClickListener(navClickListener);

		addView(monthTop);

		currentRow = new TableRow(context);
		// A weight sum of 0.7 with 0.1 per cell gives seven equal cells.
		currentRow.setWeightSum(0.7f);
		TableRow.LayoutParams lp = new TableRow.LayoutParams();
		lp.weight = 0.1f;
		for (int n = 0; n < 7; n++) {
			dayText = new TextView(context);
			dayText.setBackgroundResource(R.drawable.default_calheader);

			if ((Tab.instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				dayText.setPadding(15, 3, 15, 3);
			} else {
				dayText.setPadding(10, 3, 10, 3);

			}

			dayText.setLayoutParams(lp);
			dayText.setTextColor(Color.parseColor("#FFFFFF"));
			dayText.setText(dayNames[n]);
			dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerTextSize);
			dayText.setGravity(Gravity.CENTER);
			currentRow.addView(dayText);

		}
		// The header row slides with the same animation as the week rows.
		if (animate)
			if (movingForward) {
				currentRow.startAnimation(slideOutAnimation);
			} else {
				currentRow.startAnimation(slideInAnimation);
			}
		addView(currentRow);

		currentRow.setLayoutParams(new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		lp = new TableRow.LayoutParams();
		lp.weight = 0.1f;
		// Rows stop once every day of the month is placed, up to six rows. February 2015 starts on
		// a Sunday and has 28 days, so in the Sunday layout it fills exactly four rows and the
		// loop ends with curDate at 29.
		for (int week = 0; week < 6
				&& curDate <= currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH); week++) {
			currentRow = new TableRow(context);
			currentRow.setWeightSum(0.7f);
			for (int day = 0; day < 7; day++) {

				// Each cell is a RelativeLayout holding the day number and a badge in the
				// top-right corner. The badge stays empty unless the day has events.
				cellLayout = new RelativeLayout(context);
				cellLayout.setLayoutParams(lp);

				dayText = new TextView(context);
				eventCountView = new TextView(context);
				eventCountView.setTextSize(9);
				eventCountView.setGravity(Gravity.CENTER);
				eventCountView.setPadding(1, 1, 1, 1);
				eventCountView.setTextColor(Color.parseColor("#ffffff"));
				eventCountView.setTypeface(null, Typeface.BOLD);
				RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
						cellSize, cellSize);
				rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rp.setMargins(0, 1, 1, 0);

				eventCountView.setLayoutParams(rp);
				dayText.setLayoutParams(lp);

				dayText.setBackgroundResource(R.drawable.default_rectgrad);
				dayText.setGravity(Gravity.LEFT);
				
				dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, dayTextSize);
				dayText.setTextColor(Color.parseColor("#BEBEC0"));
				
				// Leading days of the previous month only fill the first dow cells of week 0.
				if (day < dow && week == 0) {

					dayText.setText(Html.fromHtml("<b>" + prevDay
							+ "</b>"));
					prevDay++;
				} else {
					// Once the month's days run out, the rest of the final row counts the next
					// month from 1.
					if (curDate > currentMonth
							.getActualMaximum(Calendar.DAY_OF_MONTH)) {

						dayText.setText(Html.fromHtml("<b>" + nextMonthDate
								+ "</b>"));
						nextMonthDate = nextMonthDate + 1;

					} else {
						// Stepping currentMonth to curDate lets the comparisons with today below
						// compare whole dates. After the loop, currentMonth is left on the month's
						// last day.
						currentMonth.set(Calendar.DATE, curDate);
						dayText.setTextColor(Color.parseColor("#494D4F"));

						try {
							// A day with events shows its count in the badge. The cell is blue
							// when the day is flagged as upcoming and falls after today, and red
							// otherwise; for example, an "upcoming" day earlier in this month is
							// red. Any exception resets the cell to the plain background.
							if (hasEvent[curDate]) {
							
								// currentMonth is on curDate here, so this compares the whole date.
								if (isFutureEvent[curDate]
										&& currentMonth.after(today)) {

									eventCountView.setText(String.valueOf(eventCounts.get(
											curDate)));
									eventCountView.setBackgroundColor(Color
											.parseColor("#076243"));
									dayText.setBackgroundResource(R.drawable.default_calendar_blue);
									dayText.setTextColor(Color.WHITE);

								} else {
									eventCountView.setText(String.valueOf(eventCounts.get(
											curDate)));
									eventCountView.setBackgroundColor(Color
											.parseColor("#076243"));
									dayText.setBackgroundResource(R.drawable.default_calendar_red);
									dayText.setTextColor(Color.WHITE);
								}

								// Today's cell with an event gets the current-day-event style,
								// which takes precedence over blue and red. It is set again in the
								// today check below.
								if (currentMonth.equals(today)) {
									eventCountView.setText(String.valueOf(eventCounts.get(
											curDate)));
									eventCountView.setBackgroundColor(Color
											.parseColor("#076243"));
									selectedDayView = dayText;
									dayText.setBackgroundResource(R.drawable.default_current_day_event);
									dayText.setTextColor(Color.WHITE);
								}

							} else {

								dayText.setBackgroundResource(R.drawable.default_rectgrad);

							}

						} catch (Exception er) {
							dayText.setBackgroundResource(R.drawable.default_rectgrad);
						}

						// DayClickListener reads this Integer tag as the tapped day.
						dayText.setTag(curDate);
						dayText.setOnClickListener(dayClickListener);
						dayText.setOnTouchListener(this);

						// Today's style wins over selectedDay, so selecting today still shows the
						// today style.
						if (currentMonth.equals(today)) {

							if (!hasEvent[curDate]) {
								selectedDayView = dayText;
								dayText.setBackgroundResource(R.drawable.default_current_day);
								dayText.setTextColor(Color.WHITE);
							} else {

								eventCountView.setText(String.valueOf(eventCounts
										.get(curDate)));
								eventCountView.setBackgroundColor(Color
										.parseColor("#076243"));

								selectedDayView = dayText;
								dayText.setBackgroundResource(R.drawable.default_current_day_event);
								dayText.setTextColor(Color.WHITE);

							}

						} else if (selectedDay == curDate) {
							selectedDayView = dayText;
							dayText.setBackgroundResource(R.drawable.default_selectedday);
							dayText.setTextColor(Color.WHITE);
						}

						dayText.setText(Html.fromHtml("<b>"
								+ String.valueOf(curDate) + "</b>"));

						// The first and last columns get their own text colours, and these
						// override colours set above. The day number is parsed back from the text
						// just set, which reads as plain digits after fromHtml.
						if (day == 0) {

							if (hasEvent[Integer.parseInt(dayText.getText()
									.toString())])
								dayText.setTextColor(Color.parseColor("#ffffff"));
							else
								dayText.setTextColor(Color.parseColor("#394858"));

						} else if (day == 6) {

							if (hasEvent[Integer.parseInt(dayText.getText()
									.toString())])
								dayText.setTextColor(Color.parseColor("#ffffff"));
							else
								dayText.setTextColor(Color.parseColor("#394858"));

						}

						// The grey highlight needs clickedDay to match and todayMonth and
						// todayYear to equal this month (1-based) and year.
						if ((curDate) == clickedDay
								&& (todayMonth == (currentMonth
										.get(Calendar.MONTH) + 1))
								&& (todayYear == currentMonth
										.get(Calendar.YEAR))) {
							dayText.setBackgroundColor(Color.GRAY);
						}

						curDate++;
					}
				}

				if ((Tab.instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					dayText.setPadding(5, 15, 15, 5);
				} else {
					dayText.setPadding(4, 12, 12, 4);
					
				}
				cellLayout.addView(dayText);
				// The badge is added with rp, so it keeps its fixed size and stays aligned to the
				// right.
				cellLayout.addView(eventCountView, rp);
				currentRow.addView(cellLayout);
			}
			if (animate)
				if (movingForward) {
					currentRow.startAnimation(slideOutAnimation);
				} else {
					currentRow.startAnimation(slideInAnimation);
				}
			addView(currentRow);
		}
		
	}
		

	/**
	 * Parses the day at midnight and returns true unless that moment is before now. A date of
	 * today, parsed at midnight, is before the current time and gives false, while tomorrow gives
	 * true. Unparsable text gives false.
	 */
	public boolean isTodayOrLater(String day) {
		boolean ret = false;

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date d = df.parse(day);
			if (!d.before(new Date()))
				ret = true;
		} catch (Exception en) {

		}
		return ret;
	}

	/**
	 * Mirrors goToNextMonth: under "upcoming", a month before the current one is refused,
	 * currentMonth becomes c (now) and nothing is rebuilt. All accepted moves rebuild with
	 * movingForward false.
	 */
	public void goToPreviousMonth() {

		Calendar cal = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		currentMonth.add(Calendar.MONTH, -1);

		if (Events_main_activity.currentFilter.equals("upcoming")) {
			int thisMonth = cal.get(Calendar.MONTH);
			int thisYear = cal.get(Calendar.YEAR);

			int shownMonth = currentMonth.get(Calendar.MONTH);
			int shownYear = currentMonth.get(Calendar.YEAR);

			SimpleDateFormat date_formatter = new SimpleDateFormat(
					"dd-MM-yyyy");
			try {
				Date today = date_formatter.parse("1" + "-" + thisMonth + "-" + thisYear);
				Date displayed = date_formatter.parse("1" + "-" + shownMonth + "-"
						+ shownYear);

				// For example, if it is now March 2024 and the view moves back to February,
				// displayed is earlier and the move is refused.
				if (displayed.getTime() >= today.getTime()) {
					Events_main_activity.calendar = currentMonth;
					movingForward = false;
					selectedDay = 0;
					buildMonthView(true);
				} else {
					currentMonth = c;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else {
			Events_main_activity.calendar = currentMonth;
			movingForward = false;
			selectedDay = 0;
			buildMonthView(true);
		}

	}

	/**
	 * The swipe handler in onTouch calls this and showPreviousMonth.
	 */
	public void showNextMonth() {
		goToNextMonth();

	}

	public void showPreviousMonth() {
		goToPreviousMonth();

	}

	/**
	 * Field initializers run before the constructor body, so both listeners exist when initDisplay
	 * first builds the month and attaches them.
	 */
	private View.OnClickListener navClickListener = new NavClickListener(this);

	/**
	 * Vertical swipes end in these two methods, which change nothing.
	 */
	public void onSwipeUp() {

	}

	public void onSwipeDown() {

	}

	private View.OnClickListener dayClickListener = new DayClickListener(this);

	/**
	 * Uses the horizontal distance from down to up: more than 50 px of travel changes the month.
	 * For example, down at x 300 and up at x 200 gives deltaX 100, which shows the next month,
	 * while a rightward swipe goes back. Shorter horizontal travel calls performClick on the
	 * touched view, and vertical travel over 50 px reaches the empty swipe hooks. ACTION_DOWN
	 * returns true so the rest of the gesture keeps arriving here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean isReturn = true;
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			break;

		case MotionEvent.ACTION_UP:
			touchUpX = event.getX();
			touchUpY = event.getY();

			float deltaX = touchDownX - touchUpX;
			float deltaY = touchDownY - touchUpY;

			// LEFT AND RIGHT SWIPE
			if (Math.abs(deltaX) > 50) {
				// A break inside this if leaves the switch with isReturn still true.
				if (deltaX < 0) {
					showPreviousMonth();
					break;
				} else if (deltaX > 0) {
					showNextMonth();
					break;
				}
			} else
				v.performClick();

			// UP AND DOWN SWIPE
			if (Math.abs(deltaY) > 50) {
				if (deltaY < 0) {
					onSwipeUp();
					break;
				} else if (deltaY > 0) {
					onSwipeDown();
					break;
				}
			}

			// Reached only when neither axis passed the threshold. performClick has already run
			// once, for the horizontal axis.
			isReturn = false;
			break;

		default:
			isReturn = false;
			break;
		}
		return isReturn;
	}
}
