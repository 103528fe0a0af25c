/*
 * Exercises the main screen that login opens: its tabs and header titles, the side menu and its
 * rows, sync started by hand and on its own, logout, leaving the community, settings and feedback.
 * logIn returns only after the sync the screen starts by itself has ended with a response, so
 * later steps do not race it. Tests edit the backend's data through store and record, which reach
 * its private store by reflection, and read the app's local database with query. run keeps front
 * pointing at whatever activity AppHost.run leaves in front, which can differ from tab once a menu
 * row opens another screen.
 */
package com.cybevan.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B: the main screen (Tab), its side menu, sync, logout, leave community, Settings and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

	/**
	 * The main screen from login or from the notification launch; menu taps and sync checks go
	 * through it.
	 */
	Tab tab;
	Activity front;

	@Before
	public void backend() throws Exception {
		AppHost.startBackend(0);
	}

	/** Anita logs in; returns once the sync the main screen starts by itself has been applied. */
	void logIn() throws Exception {
		front = AppHost.logIn("anita.rao@riverside.example", "trek2024");
		tab = (Tab) front;
		// syncResponse being non-null shows that the startup sync has finished and left a
		// response, not just that it has not yet begun.
		run(20000, a -> !tab.syncRunning && tab.syncResponse != null);
	}

	void run(long millis, Predicate<Activity> done) throws Exception {
		front = AppHost.run(front, millis, done);
	}

	/** Opens the side menu with its button, taps one of its rows and runs until the menu closed with the row's screen in front. */
	void tapMenuRow(View row, Class<?> screen) throws Exception {
		// Reset to tab because the screen opened by the previous row may be finishing or still in
		// front.
		front = tab;
		tab.moreButton.performClick();
		run(2000, a -> Tab.menuOpened);
		row.performClick();
		// The wait needs both the menu closed and the row's screen in front; for sync, logout and
		// leave, that screen is Tab itself with a dialog over it.
		run(3000, a -> !Tab.menuOpened && screen.isInstance(a));
		assertTrue(screen.isInstance(front));
	}

	/** Sync from the menu, answered Yes; returns the toast that ends it. */
	String syncFromMenu() throws Exception {
		// Cleared so the wait below cannot end on a toast from an earlier sync.
		ShadowToast.reset();
		tapMenuRow(tab.syncLayout, Tab.class);
		assertTrue(AppHost.visibleTexts(front).contains("Do you want to sync application?"));
		// The sync question uses the same dialog buttons as logout, so its Yes button is
		// logout_yes.
		ShadowDialog.getLatestDialog().findViewById(R.id.logout_yes).performClick();
		run(40000, a -> !tab.syncRunning && ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Joins each row's columns with commas and rows with semicolons, so rows (1,a) and (2,b) give
	 * "1,a;2,b", and no rows give "".
	 */
	static String query(String sql) {
		Cursor cursor = Tab.dataHelper.rawQuery(sql);
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String[] row = new String[cursor.getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = cursor.getString(i);
			}
			rows.add(String.join(",", row));
		}
		cursor.close();
		return String.join(";", rows);
	}

	/** A field of the backend stand-in's data (its Store is package-private). */
	@SuppressWarnings("unchecked")
	static <T> T store(String name) {
		// Both fields are private, so each is made accessible before it is read; a missing field
		// name becomes a RuntimeException.
		try {
			Field storeField = AppHost.backend.getClass().getDeclaredField("store");
			storeField.setAccessible(true);
			Object store = storeField.get(AppHost.backend);
			Field field = store.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(store);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static Map<String, String> record(String list, String key, String value) {
		// Returns the first map whose key equals value, or null; maps without the key are skipped,
		// since the comparison calls value.equals.
		return MainScreenJobsTest.<List<Map<String, String>>> store(list).stream().filter(r -> value.equals(r.get(key))).findFirst().orElse(null);
	}

	List<String> tabLabels() {
		List<String> labels = new ArrayList<String>();
		// Gathers the texts under the tab widget, which gives the tab labels in order.
		AppHost.collect(tab.getTabWidget(), labels);
		return labels;
	}

	@Test
	public void mainScreenHasATabPerFeatureAndTheHeaderFollowsTheTab() throws Exception {
		logIn();
		assertEquals(Arrays.asList("Hostels", "Notifications", "Treks", "My Profile"), tabLabels());
		assertEquals(0, tab.getTabHost().getCurrentTab());
		assertTrue(AppHost.visibleTexts(tab).contains("Kiran Patil"));
		String[] titles = { "Notifications", "Treks", "My Profile", "Hostels" };
		Class<?>[] screens = { Notification.class, Events_main_activity.class, ProfileGroup.class, ContactGroupActivity.class };
		for (int i = 0; i < 4; i++) {
			// Clicks tabs 1, 2, 3 and then 0, so each title and screen class above lines up with
			// the tab it brings in front.
			tab.getTabWidget().getChildTabViewAt((i + 1) % 4).performClick();
			run(500, a -> false);
			assertEquals(titles[i], Tab.titleText.getText().toString());
			assertTrue(screens[i].isInstance(tab.getLocalActivityManager().getCurrentActivity()));
		}
		assertTrue(AppHost.visibleTexts(tab).contains("Kiran Patil"));
	}

	@SuppressWarnings("deprecation")
	@Test
	public void aDisabledFeatureHasNoTabAndANotificationTapOpensItsTab() throws Exception {
		// Disabled on the backend before login, so the features the login sync returns leave out
		// the Treks tab and the Settings rows tied to events.
		record("features", "feature_name", "Events").put("isEnable", "0");
		logIn();
		assertEquals(Arrays.asList("Hostels", "Notifications", "My Profile"), tabLabels());
		tapMenuRow(tab.settingsLayout, Setting.class);
		assertEquals(View.GONE, front.findViewById(R.id.notification_layout).getVisibility());
		assertEquals(View.GONE, front.findViewById(R.id.add_to_calendar_layout).getVisibility());
		front.onBackPressed();
		// The main screen is finished, so the next launch starts again from the splash screen.
		tab.finish();

		// The app is closed; the server changed her job title; she taps a notification that asks for the profile tab.
		record("members", "email", "anita.rao@riverside.example").put("job_title", "Chief Trek Leader");
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posted so the check at the end shows that clear_notification removes every notification.
		notifications.notify(1, new android.app.Notification());
		// With three tabs shown, index 2 is My Profile.
		Intent tap = new Intent(app, Splash_Screen.class).putExtra("current_tab", 2).putExtra("clear_notification", true);
		front = AppHost.launch(Splash_Screen.class, tap);
		run(20000, a -> a instanceof Tab);
		tab = (Tab) front;
		run(20000, a -> !tab.syncRunning && tab.syncResponse != null);
		assertEquals(2, tab.getTabHost().getCurrentTab());
		assertEquals("My Profile", Tab.titleText.getText().toString());
		// The profile shows the job title the server changed while the app was closed, so the
		// launch's sync reached the profile screen.
		assertTrue(AppHost.visibleTexts(tab).contains("Chief Trek Leader,Outdoor"));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void sideMenuOpensClosesAndItsRowsOpenTheirScreens() throws Exception {
		logIn();
		tab.moreButton.performClick();
		run(2000, a -> Tab.menuOpened);
		assertEquals(View.VISIBLE, Tab.menuSlide.getVisibility());
		assertTrue(AppHost.visibleTexts(tab).contains("Anita Rao"));
		Tab.topLayout.performClick();
		run(2000, a -> !Tab.menuOpened);
		assertFalse(Tab.menuOpened);

		tapMenuRow(tab.aboutUsLayout, About_us.class);
		assertTrue(AppHost.visibleTexts(front).toString().contains("Riverside Trekkers Club brings hikers of the Western Ghats together since 2009."));
		tapMenuRow(tab.settingsLayout, Setting.class);
		tapMenuRow(tab.leaveCommentLayout, CommentActivity.class);

		front = tab;
		tab.moreButton.performClick();
		run(2000, a -> Tab.menuOpened);
		tab.rateAppLayout.performClick();
		// The rate row starts a market: link for the app's own package and then closes the menu.
		assertEquals("market://details?id=com.cybevan.contacts", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		run(2000, a -> !Tab.menuOpened);
	}

	@Test
	public void syncFromTheMenuSendsLocalChangesAndAppliesTheServersAnswer() throws Exception {
		logIn();
		// A contact added here, with a photo and a group, and an event marked attending.
		Tab.firstName = "Asha";
		Tab.lastName = "Kale";
		// The contact's photo and group are taken from these statics when it is saved, then
		// cleared so later code does not reuse them.
		AddRecord.pendingPhotoFileName = "asha.jpg";
		AddRecord.selectedGroups.clear();
		AddRecord.selectedGroups.add("Trek Leaders");
		File photo = new File(Environment.getExternalStorageDirectory(), ".CommunityEngagement/ContactImages/asha.jpg");
		photo.getParentFile().mkdirs();
		// The photo file has to exist under ContactImages for the sync to upload it.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
		Tab.dataHelper.saveNewContact();
		Tab.firstName = Tab.lastName = AddRecord.pendingPhotoFileName = "";
		AddRecord.selectedGroups.clear();
		Tab.dataHelper.setAttending(202, 1);
		// Marks the attendance change as not yet sent, so the sync must send it.
		Tab.dataHelper.updateServerStatus(202, 1);
		String localId = query("select contact_id from contacts where first_name='Asha'");
		// Meanwhile on the server: a contact changed, another and an event deleted.
		Thread.sleep(1100);
		String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		record("contacts", "contact_id", "101").put("phone_mobile", "9111111111");
		record("contacts", "contact_id", "101").put("modified", now);
		MainScreenJobsTest.<List<?>> store("contacts").remove(record("contacts", "contact_id", "104"));
		// The server lists deletions with their time; this is how the sync learns that a contact
		// and an event are gone.
		MainScreenJobsTest.<Map<String, String>> store("deletedContacts").put("104", now);
		MainScreenJobsTest.<Map<String, String>> store("deletedEvents").put("204", now);

		assertEquals("Synchronization completed successfully.", syncFromMenu());
		String serverId = record("contacts", "first_name", "Asha").get("contact_id");
		assertNotNull(MainScreenJobsTest.<Map<String, byte[]>> store("images").get("Contact/asha.jpg"));
		Map<String, String> link = record("contactGroups", "contact_id", serverId);
		assertEquals("1", link.get("group_id"));
		assertEquals("1", record("attendance", "event_id", "202").get("is_attending"));
		// The local rows take the server's ids and count as sent; the server's changes are applied.
		assertFalse(localId.equals(serverId));
		// The local contact now carries the server's id, and status 1 marks it as sent.
		assertEquals(serverId + ",1", query("select contact_id,status from contacts where first_name='Asha'"));
		assertEquals(link.get("group_contact_master_id") + ",1", query("select group_contact_master_id,status from contact_groups where contact_id=" + serverId));
		assertEquals("9111111111,1", query("select phone_mobile,group_id from contacts c join contact_groups g on g.contact_id=c.contact_id where c.contact_id=101"));
		assertEquals("", query("select * from contacts where contact_id=104") + query("select * from Event_master where event_id=204"));
		// Attendance stays set while server_status returns to 0, so it will not be sent again.
		assertEquals("1,0", query("select attended,server_status from Event_master where event_id=202"));
		assertTrue(AppHost.visibleTexts(tab).contains("Asha Kale"));
		// The deleted contact's name has gone from the list on screen.
		assertFalse(AppHost.visibleTexts(tab).contains("Priya Nair"));
	}

	@Test
	public void syncKeepsTheServersProfileImageWhenNoneIsStoredHere() throws Exception {
		front = AppHost.logIn("leena.shah@riverside.example", "valley42");
		tab = (Tab) front;
		run(20000, a -> !tab.syncRunning && tab.syncResponse != null);
		// Set on the server only; the sync must not overwrite it with an empty local value.
		record("members", "email", "leena.shah@riverside.example").put("profile_image", "cu_13.jpg");
		assertEquals("Synchronization completed successfully.", syncFromMenu());
		assertEquals("cu_13.jpg", query("select profile_image from users where user_id=13"));
	}

	@Test
	public void theMainScreenSyncsByItselfAfterLoginAndTheFirstLaunchCleansUpTheDevice() throws Exception {
		// This phone was registered for push before, and David used it then.
		RuntimeEnvironment.getApplication().getSharedPreferences("push_registration", Context.MODE_PRIVATE).edit()
				.putString("registration_id", "phone-registration").commit();
		record("members", "email", "david.mehta@riverside.example").put("gcm_regid", "phone-registration");
		logIn();
		Map<String, String> david = record("members", "email", "david.mehta@riverside.example");
		// The startup clean-up clears the id from the other member and keeps it on the member who
		// logged in.
		run(5000, a -> david.get("gcm_regid").isEmpty());
		assertEquals("", david.get("gcm_regid"));
		Map<String, String> anita = record("members", "email", "anita.rao@riverside.example");
		assertEquals("phone-registration", anita.get("gcm_regid"));
		// The startup sync's answer is stored: its date, and no toast for a sync the member did not ask for.
		assertEquals(anita.get("last_updated_date"), query("select last_updated_date from users where user_id=11"));
		// A sync the member did not start raises no toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void syncShowsTheCodesMessagesWhenItCannotBeDone() throws Exception {
		logIn();
		Map<String, String> anita = record("members", "email", "anita.rao@riverside.example");
		String lastSync = anita.get("last_updated_date");
		tapMenuRow(tab.syncLayout, Tab.class);
		// Answering No closes the dialog without syncing, so the stored last-update date stays the
		// same.
		ShadowDialog.getLatestDialog().findViewById(R.id.logout_no).performClick();
		run(500, a -> false);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(lastSync, anita.get("last_updated_date"));

		String session = anita.get("session_id");
		// A session id that no longer matches the one the app holds makes the server report an
		// expired session.
		anita.put("session_id", "a-newer-session");
		assertEquals("Session is expired. Please Login again", syncFromMenu());
		anita.put("session_id", session);
		anita.put("status", "inactive");
		assertEquals("Your account has been deactivated. Please contact your Community Admin.", syncFromMenu());
		anita.put("status", "active");
		AppHost.backend.stop();
		assertEquals("Connection failed. Please try again", syncFromMenu());
		// With no network the check fails before any request, whatever the backend's state.
		shadowOf((ConnectivityManager) tab.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("Internet connection is not available.", syncFromMenu());
	}

	@Test
	public void logoutReturnsToLoginWithTheSessionCleared() throws Exception {
		logIn();
		tapMenuRow(tab.logoutLayout, Tab.class);
		assertTrue(AppHost.visibleTexts(front).contains("Once you log out, you must be online to log in again. Do you really want to log out?"));
		ShadowDialog.getLatestDialog().findViewById(R.id.logout_no).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// One user row still holds a session other than '0'.
		assertEquals("1", query("select count(*) from users where session<>'0'"));

		tapMenuRow(tab.logoutLayout, Tab.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.logout_yes).performClick();
		run(3000, a -> a instanceof Login);
		assertTrue(front instanceof Login && tab.isFinishing());
		// Logout keeps the user row and sets its session to 0.
		assertEquals("11,0", query("select user_id,session from users"));
	}

	@Test
	public void leavingTheCommunityDeletesItsDataAndAsksForACompanyKey() throws Exception {
		logIn();
		tapMenuRow(tab.removeCommunityLayout, Tab.class);
		assertTrue(AppHost.visibleTexts(front).contains("LEAVE COMMUNITY"));
		ShadowDialog.getLatestDialog().findViewById(R.id.logout_no).performClick();
		// After No, all five local contacts are still there.
		assertEquals("5", query("select count(*) from contacts"));

		tapMenuRow(tab.removeCommunityLayout, Tab.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.logout_yes).performClick();
		run(3000, a -> a instanceof AuthDetail);
		assertTrue(front instanceof AuthDetail);
		// Yes deletes the users, contacts and events, along with the settings rows checked here,
		// and opens the company-key screen.
		assertEquals("0,0,0,0", query("select (select count(*) from users),(select count(*) from contacts),"
				+ "(select count(*) from Event_master),(select count(*) from Setting_master where setting_camp_id=7)"));
	}

	@Test
	public void settingsSwitchesAreStoredAndShownAgainAndTheCompanyKeyIsShared() throws Exception {
		logIn();
		tapMenuRow(tab.settingsLayout, Setting.class);
		Setting first = (Setting) front;
		first.offInvitationButton.performClick();
		first.offCalendarAttendButton.performClick();
		first.offCalendarFavButton.performClick();
		// Fav is turned off and then on again, so it ends on; reminder is never tapped and keeps
		// its on state.
		first.onCalendarFavButton.performClick();
		first.backButton.performClick();
		assertTrue(first.isFinishing());

		tapMenuRow(tab.settingsLayout, Setting.class);
		Setting setting = (Setting) front;
		// The chosen button of each pair is shown white on green.
		for (TextView chosen : new TextView[] { setting.onCalendarFavButton, setting.offCalendarAttendButton, setting.offInvitationButton, setting.onReminderButton }) {
			assertEquals(Color.WHITE, chosen.getCurrentTextColor());
		}
		assertEquals("{all_attending_event=false, all_favorite_event=true, event_invitation=false, event_reminder=true}",
				new TreeMap<Object, Object>(Tab.dataHelper.getLocalSettingsMap()).toString());

		assertEquals("COMPANY_AUTH_NUMBER", ((TextView) setting.findViewById(R.id.auth_no)).getText().toString());
		setting.copyButton.performClick();
		assertEquals("Authentication number is copied to clipboard.", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) setting.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("COMPANY_AUTH_NUMBER", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		setting.shareButton.performClick();
		// Sharing goes through a chooser, so the send intent is the chooser's EXTRA_INTENT.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + " COMPANY_AUTH_NUMBER", share.getAction() + " " + share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void feedbackReachesTheBackendOrTellsItCouldNotBeSent() throws Exception {
		logIn();
		tapMenuRow(tab.leaveCommentLayout, CommentActivity.class);
		CommentActivity comment = (CommentActivity) front;
		assertTrue(AppHost.visibleTexts(comment).contains("Riverside Trekkers Club"));
		assertFalse(comment.sendButton.isEnabled());
		comment.commentInput.setText("Lovely treks this year");
		comment.sendButton.performClick();
		// A sent comment finishes the screen, and the backend stores it under the member's user
		// id.
		run(10000, a -> a.isFinishing());
		assertEquals("Thank You. Your comment has been sent successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals("Lovely treks this year", record("feedback", "user_id", "11").get("comment"));

		AppHost.backend.stop();
		tapMenuRow(tab.leaveCommentLayout, CommentActivity.class);
		CommentActivity again = (CommentActivity) front;
		again.commentInput.setText("Please add more monsoon treks");
		again.sendButton.performClick();
		// On failure the screen waits only for its progress dialog to close, and it stays open so
		// the comment can be sent again.
		run(10000, a -> !again.progressDialog.isShowing());
		assertEquals("Comment coundn't be sent. Please try Again", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
	}
}
