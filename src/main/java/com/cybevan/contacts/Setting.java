/*
 * A settings screen that shows four on/off button pairs for values held in a local database.
 * onCreate opens the database, inserts default settings if none exist, loads two settings maps and
 * styles each pair through refreshToggles. The pair listeners each receive this activity so they
 * can use its buttons, maps and styling helpers. A value from the second map hides the
 * notification and calendar sections, and onDestroy closes the database.
 */
package com.cybevan.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

import java.util.HashMap;

public class Setting extends Activity {

	Button backButton;
	Button onCalendarFavButton;
	Button offCalendarFavButton;
	Button onCalendarAttendButton;
	Button offCalendarAttendButton;
	Button onInvitationButton;
	Button offInvitationButton;
	Button onReminderButton;
	Button offReminderButton;
	Button copyButton;
	Button shareButton;
	LinearLayout notificationLayout;

	LinearLayout calendarLayout;
	LinearLayout authLayout;
	TextView authNoText;
	HashMap settings;
	HashMap otherSettings;
	LocalDatabase dbHelper;

	// refresh toggle button style
	public void refreshToggles() {
		// Each key must be present in settings. Any value other than the string "true", for
		// example "false", styles the pair as off.
		if (settings.get("all_favorite_event").equals("true")) {
			applyOnStyle(onCalendarFavButton, offCalendarFavButton);
		} else {
			applyOffStyle(onCalendarFavButton, offCalendarFavButton);
		}
		if (settings.get("all_attending_event").equals("true")) {
			applyOnStyle(onCalendarAttendButton, offCalendarAttendButton);
		} else {

			applyOffStyle(onCalendarAttendButton, offCalendarAttendButton);
		}
		if (settings.get("event_invitation").equals("true")) {
			applyOnStyle(onInvitationButton, offInvitationButton);
		} else {

			applyOffStyle(onInvitationButton, offInvitationButton);
		}
		if (settings.get("event_reminder").equals("true")) {
			applyOnStyle(onReminderButton, offReminderButton);
		} else {

			applyOffStyle(onReminderButton, offReminderButton);
		}

	}

	// set on style
	public void applyOnStyle(Button on, Button off) {
		// The on button gets the green background, white text and a green shadow; the off button
		// turns gray with dark text.
		on.setBackgroundResource(R.drawable.default_home_background_green_1);
		off.setBackgroundResource(R.drawable.default_work_background_gray_1);
		on.setTextColor(Color.parseColor("#ffffff"));
		on.setShadowLayer(2.5f, 2, 2, Color.parseColor("#61BA9C"));
		off.setShadowLayer(2.5f, 2, 2, Color.parseColor("#FFFFFF"));
		off.setTextColor(Color.parseColor("#484848"));

	}

	// set off style
	public void applyOffStyle(Button on, Button off) {

		// Mirrors applyOnStyle: the off button gets the green background and the on button turns
		// gray.
		on.setTextColor(Color.parseColor("#484848"));
		off.setTextColor(Color.parseColor("#ffffff"));

		on.setShadowLayer(2.5f, 2, 2, Color.parseColor("#FFFFFF"));
		off.setShadowLayer(2.5f, 2, 2, Color.parseColor("#61BA9C"));
		off.setBackgroundResource(R.drawable.default_work_back_ground_green_1);
		on.setBackgroundResource(R.drawable.default_home_background_gray_1);
	}

	@Override
	public void onBackPressed() {
		finish();
		// Plays the leave animation as the screen closes.
		overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// set animation
		overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

		dbHelper = new LocalDatabase(this);
		dbHelper.open();

		onCalendarFavButton = (Button) findViewById(R.id.on_add_to_calendar_fav);
		offCalendarFavButton = (Button) findViewById(R.id.off_add_to_calendar_fav);
		onCalendarAttendButton = (Button) findViewById(R.id.on_add_to_calendar_attend);
		offCalendarAttendButton = (Button) findViewById(R.id.off_add_to_calendar_attend);
		onInvitationButton = (Button) findViewById(R.id.on_invitation_notification);
		offInvitationButton = (Button) findViewById(R.id.off_invitation_notification);
		onReminderButton = (Button) findViewById(R.id.on_reminder_notification);
		offReminderButton = (Button) findViewById(R.id.off_reminder_notification);
		authLayout = (LinearLayout) findViewById(R.id.authentication_layout);
		authNoText = (TextView) findViewById(R.id.auth_no);
		copyButton = (Button) findViewById(R.id.copy);
		shareButton = (Button) findViewById(R.id.share);
		notificationLayout = (LinearLayout) findViewById(R.id.notification_layout);
		calendarLayout = (LinearLayout) findViewById(R.id.add_to_calendar_layout);

		// Defaults are inserted before the map is read, so refreshToggles finds every key it
		// needs.
		if (!dbHelper.hasLocalSettings()) {
			dbHelper.insertDefaultSettings();
		}
		authNoText.setText(AppConfig.companyAuthNo);
		settings = dbHelper.getLocalSettingsMap();
		otherSettings = dbHelper.getSettingsMap();
		// Buttons are styled before listeners are attached, so the first display matches the
		// stored values.
		refreshToggles();
		// Each listener receives the activity, so it can reach settings and refreshToggles.
		onCalendarFavButton.setOnClickListener(new EnableFavoriteListener(this));
		offCalendarFavButton
				.setOnClickListener(new DisableFavoriteListener(this));

		offCalendarAttendButton
				.setOnClickListener(new DisableAttendingListener(this));
		onCalendarAttendButton
				.setOnClickListener(new EnableAttendingListener(this));

		onInvitationButton
				.setOnClickListener(new EnableInvitationListener(this));
		offInvitationButton
				.setOnClickListener(new DisableInvitationListener(this));

		onReminderButton
				.setOnClickListener(new EnableReminderListener(this));
		offReminderButton
				.setOnClickListener(new DisableReminderListener(this));

		// Unless the Events value for the current user is exactly "1", both the notification and
		// calendar sections are hidden.
		if (!dbHelper.getSettingValue("Events", AppConfig.userId).equals("1")) {
			notificationLayout.setVisibility(LinearLayout.GONE);
			calendarLayout.setVisibility(LinearLayout.GONE);
		}
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(new BackClickListener(this));
		copyButton.setOnClickListener(new CopyAuthListener(this));
		shareButton.setOnClickListener(new ShareAuthListener(this));
	}

	@Override
	protected void onDestroy() {
		// Closes the database connection opened in onCreate.
		dbHelper.close();
		super.onDestroy();
	}

}
