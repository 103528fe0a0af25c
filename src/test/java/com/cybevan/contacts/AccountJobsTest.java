/*
 * Robolectric tests drive the app from its splash screen through company key entry, login,
 * forgotten password, sign-up, push notifications, settings and the about screen. Before each test
 * the backend is started and the app's LocalDatabase is opened, so tests can read or change rows
 * with SQL. The static helpers wrap AppHost.run, which gets the front activity, a time limit in
 * milliseconds and a condition. A condition that never holds is used to let queued work run for
 * that time. AppConfig and Tab fields are static, so some tests reset them before relaunching.
 */
package com.cybevan.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The start and account jobs (A1-A8), run from the splash against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * This member signs in with "trek2024" in most tests.
	 */
	static final String ANITA = "anita.rao@riverside.example";
	/**
	 * These toast texts are compared character for character, so they must stay exactly as the app
	 * writes them.
	 */
	static final String DEACTIVATED = "Your account has been deactivated. Please contact your Community Admin.";
	static final String INVALID = "Invalid credential.Please verify it.";

	LocalDatabase db;

	@Before
	public void backend() throws Exception {
		// The backend is started fresh for each test, before the database is opened.
		AppHost.startBackend(0);
		db = new LocalDatabase(RuntimeEnvironment.getApplication());
		db.open();
	}

	/** Starts the app from its launcher (or a notification) and returns the screen the splash opens. */
	static Activity startApp(Intent intent) throws Exception {
		// The wait ends as soon as the front screen is no longer the splash, or after 30 s.
		return AppHost.run(AppHost.launch(Splash_Screen.class, intent), 30000, a -> !(a instanceof Splash_Screen));
	}

	/**
	 * The cast fails when the splash goes elsewhere, for example to Tab when a stored session
	 * exists.
	 */
	static Login loginScreen() throws Exception {
		return (Login) startApp(new Intent());
	}

	/** Taps the control and returns the toast it leads to (null when none comes). */
	static String toastOf(Activity front, View control) throws Exception {
		// The reset comes first, so a toast from an earlier step is not mistaken for this tap's
		// toast.
		ShadowToast.reset();
		control.performClick();
		AppHost.run(front, 8000, a -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Only the two fields are filled; the caller taps the button.
	 */
	static Login logInAs(Login login, String email, String password) {
		login.usernameField.setText(email);
		login.passwordField.setText(password);
		return login;
	}

	/** Opens the side menu and taps one of its rows. */
	static Activity menu(Tab tab, View row, Class<?> reached) throws Exception {
		// The row is tapped only after the static menuOpened flag reports the menu open.
		Tab.moreButton.performClick();
		AppHost.run(tab, 3000, a -> Tab.menuOpened);
		row.performClick();
		return AppHost.run(tab, 5000, a -> reached.isInstance(a));
	}

	static Login logOut(Tab tab) throws Exception {
		// Tab is the reached class here, and the tab is already a Tab, so this returns at once and
		// the logout dialog can be confirmed.
		menu(tab, tab.logoutLayout, Tab.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.logout_yes).performClick();
		return (Login) AppHost.run(tab, 5000, a -> a instanceof Login);
	}

	int count(String sql) {
		// The first column of the first row is parsed as an int, which fits the count(*) queries
		// below.
		return Integer.parseInt(db.queryRow(sql)[0]);
	}

	/**
	 * This posts a push message as the push receive action. Its compid "7" is the company_id that
	 * the stored notification rows are checked against.
	 */
	static void push(String subject, String message) {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// Setting the package limits the broadcast to this app's receivers.
		push.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		push.putExtra("compid", "7");
		push.putExtra("subject", subject);
		push.putExtra("push_notification", message);
		RuntimeEnvironment.getApplication().sendBroadcast(push);
	}

	static List<android.app.Notification> notifications() {
		// These are all notifications the shadowed NotificationManager holds, oldest first.
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void startFollowsTheStoredSessionAndTheTappedNotification() throws Exception {
		// A login leaves a stored session, so the next start goes straight to Tab.
		AppHost.logIn(ANITA, "trek2024");
		long start = System.currentTimeMillis();
		Activity front = startApp(new Intent());
		assertTrue(front instanceof Tab);
		// The splash keeps its screen for at least 2.5 s before moving on.
		assertTrue(System.currentTimeMillis() - start >= 2500);
		logOut((Tab) front);
		push("general", "Club house closed on Monday");
		AppHost.run(front, 5000, a -> notifications().size() > 0);
		// The saved intent is the one the notification would start when tapped.
		Intent tapped = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertTrue(tapped.getBooleanExtra("is_from_notification", false));
		// A start from a notification tap opens Login after logout and clears the posted
		// notifications.
		front = startApp(tapped);
		assertTrue(front instanceof Login);
		assertTrue(notifications().isEmpty());
		// no member is the last logged one: the community list picks the company
		db.execSql("update users set last_logged_user='false'");
		// The static company name would otherwise survive from the previous launch and hide
		// whether the company came from the list.
		AppConfig.companyName = null;
		front = startApp(tapped);
		assertTrue(AppHost.visibleTexts(front).contains("Riverside Trekkers Club"));
	}

	@Test
	public void companyKeyOpensLoginForThatCompany() throws Exception {
		AppConfig.companyName = null;
		Login login = loginScreen();
		login.addCommunityButton.performClick();
		AuthDetail auth = (AuthDetail) AppHost.run(login, 3000, a -> a instanceof AuthDetail);
		// An empty key is refused before any request is made.
		assertEquals("Please enter Company key.", toastOf(auth, auth.goButton));
		auth.communityAuthField.setText("NO_SUCH_KEY");
		assertEquals("Company Key is invalid.", toastOf(auth, auth.goButton));
		// After a refused key, the progress dialog must be closed again.
		assertFalse(auth.progressDialog.isShowing());
		auth.communityAuthField.setText("COMPANY_AUTH_NUMBER");
		auth.goButton.performClick();
		// The right key opens Login with the company name on screen.
		assertTrue(AppHost.visibleTexts(AppHost.run(auth, 10000, a -> a instanceof Login)).contains("Riverside Trekkers Club"));
	}

	@Test
	public void severalCommunitiesArePickedFromTheList() throws Exception {
		AppHost.logIn(ANITA, "trek2024");
		// Every session is set to '0', so no stored session skips Login.
		db.execSql("update users set session='0'");
		// A second community appears in the list, and its key is unknown to the backend.
		db.execSql("insert into users (user_id,email,company_id,company_auth_no,company_name,session,last_logged_user) values(21,'sam@hill.example',9,'HILL_KEY','Hill Walkers','0','false')");
		Login login = loginScreen();
		// With more than one community stored, the exit button reads BACK and leads to the key
		// screen.
		assertEquals("BACK", login.exitButton.getText().toString());
		login.exitButton.performClick();
		AuthDetail auth = (AuthDetail) AppHost.run(login, 3000, a -> a instanceof AuthDetail);
		// Nothing is picked yet, so the selection prompt is refused.
		assertEquals("Please select Company Key.", toastOf(auth, auth.goButton));
		auth.communitySpinner.setSelection(2);
		// The pause gives the spinner's selection listener time to run before the tap.
		AppHost.run(auth, 500, a -> false);
		// Position 2 holds the inserted community, whose key the backend rejects.
		assertEquals("Company Key is invalid.", toastOf(auth, auth.goButton));
		auth.drawer.open();
		// The drawer's own key field is empty, so its OK button refuses.
		assertEquals("Please enter Company Key.", toastOf(auth, auth.okButton));
		auth.communitySpinner.setSelection(1);
		AppHost.run(auth, 500, a -> false);
		auth.goButton.performClick();
		assertTrue(AppHost.run(auth, 10000, a -> a instanceof Login) instanceof Login);
	}

	/**
	 * This logs in with remember-me and checks what the login downloads and stores.
	 */
	@Test
	public void logInStoresTheCompanyDataAndRemembersTheMember() throws Exception {
		Login login = logInAs(loginScreen(), ANITA, "trek2024");
		login.rememberMeCheckBox.setChecked(true);
		login.loginButton.performClick();
		Tab tab = (Tab) AppHost.run(login, 60000, a -> a instanceof Tab);
		// Images are saved under a hidden folder of external storage, one subfolder per kind.
		String dir = AppConfig.storageRoot + "/.CommunityEngagement/";
		List<String> images = java.util.Arrays.asList(("CompanyImages/company_logo.png ProfileImages/anita.jpg ContactImages/kiran.jpg "
				+ "ContactImages/meera.jpg ContactImages/priya.jpg EventImages/event201.jpg EventImages/event202.jpg "
				+ "EventImages/event203.jpg").split(" "));
		// The wait ends once every file exists with content; the loop then asserts each file so a
		// failure names the missing image.
		AppHost.run(tab, 10000, a -> images.stream().allMatch(i -> new File(dir + i).length() > 0));
		for (String image : images) {
			assertTrue(image, new File(dir + image).length() > 0);
		}
		// Exactly one row must be the logged member, marked last logged, with a session other than
		// '0'.
		assertEquals(1, count("select count(*) from users where email='" + ANITA + "' and last_logged_user='true' and session<>'0'"));
		assertEquals(4, count("select count(*) from groups"));
		assertEquals(5, count("select count(*) from contacts"));
		assertEquals(6, count("select count(*) from contact_groups"));
		assertEquals(4, count("select count(*) from Event_master"));
		assertEquals(1, count("select count(*) from Event_master where event_id=201 and attended=1"));
		// The company's website is stored as a setting row keyed by "urls" and "7".
		assertEquals("http://riverside-trekkers.example", db.getSettingValue("urls", "7"));
		login = logOut(tab);
		// Remember-me refills both fields and the checkbox after logout.
		assertEquals(ANITA, login.usernameField.getText().toString());
		assertEquals("trek2024", login.passwordField.getText().toString());
		assertTrue(login.rememberMeCheckBox.isChecked());
	}

	@Test
	public void logInRefusesWhatTheCodeChecks() throws Exception {
		Login login = loginScreen();
		// The checks run in order: empty email, email form, empty password, then the backend's
		// answer.
		assertEquals("User Email is mandatory.", toastOf(login, logInAs(login, "", "x").loginButton));
		assertEquals("Enter valid user Email.", toastOf(login, logInAs(login, "anita.rao@", "x").loginButton));
		assertEquals("Password is mandatory.", toastOf(login, logInAs(login, ANITA, "").loginButton));
		assertEquals(INVALID, toastOf(login, logInAs(login, ANITA, "wrong").loginButton));
		assertEquals(DEACTIVATED, toastOf(login, logInAs(login, "old.member@riverside.example", "retired1").loginButton));
		// After a refused login, the progress dialog must be closed.
		assertFalse(login.progressDialog.isShowing());
		// GCM has not answered the registration yet
		GCMIntentService.registrationId = null;
		logInAs(login, "leena.shah@riverside.example", "valley42").loginButton.performClick();
		assertTrue(AppHost.run(login, 30000, a -> a instanceof Tab) instanceof Tab);
	}

	static Dialog forgotDialog(Login login, String email) throws Exception {
		// The dialog opens through the main looper, hence the pause before the latest dialog is
		// read.
		login.forgotPasswordLink.performClick();
		AppHost.run(login, 500, a -> false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.app_comment)).setText(email);
		return dialog;
	}

	@Test
	public void forgotPasswordGoesToTheBackendAndRefusesBadEmails() throws Exception {
		Login login = loginScreen();
		Dialog dialog = forgotDialog(login, "");
		EditText email = (EditText) dialog.findViewById(R.id.app_comment);
		dialog.findViewById(R.id.comment_ok).performClick();
		// Local errors appear as the field's hint, not as a toast.
		assertEquals("Email ID is mandatory.", email.getHint().toString());
		email.setText("david.mehta");
		dialog.findViewById(R.id.comment_ok).performClick();
		assertEquals("Enter valid email id.", email.getHint().toString());
		// The dialog stays open after a local error.
		assertTrue(dialog.isShowing());
		assertEquals("Your request could not be completed.Please try again.",
				toastOf(login, forgotDialog(login, "nobody@riverside.example").findViewById(R.id.comment_ok)));
		assertEquals(DEACTIVATED, toastOf(login, forgotDialog(login, "old.member@riverside.example").findViewById(R.id.comment_ok)));
		assertEquals("Password has been reset successfully. Please check your email id.",
				toastOf(login, forgotDialog(login, "david.mehta@riverside.example").findViewById(R.id.comment_ok)));
		assertFalse(login.progressDialog.isShowing());
		// the old password no longer opens the account
		assertEquals(INVALID, toastOf(login, logInAs(login, "david.mehta@riverside.example", "summit88").loginButton));
	}

	/**
	 * This opens the sign-up form from Login and fills every field except the birthdate.
	 */
	static Sign_in signUpForm(String email, String password, String confirm) throws Exception {
		Login login = loginScreen();
		login.signUpLink.performClick();
		Sign_in form = (Sign_in) AppHost.run(login, 3000, a -> a instanceof Sign_in);
		form.firstName.setText("Nisha");
		form.lastName.setText("Gokhale");
		form.email.setText(email);
		form.password.setText(password);
		form.confirmPassword.setText(confirm);
		return form;
	}

	/** Taps a dialog button: the dialog hands the click on through the main looper. */
	static void tap(Activity front, View button) throws Exception {
		button.performClick();
		// The 300 ms pause lets the dialog's posted click run.
		AppHost.run(front, 300, a -> false);
	}

	static DatePickerDialog pickBirthdate(Sign_in form, View opener, int year) throws Exception {
		opener.performClick();
		AppHost.run(form, 300, a -> false);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so 2 is March: 1990, 2, 7 shows as "07-03-1990".
		picker.updateDate(year, 2, 7);
		return picker;
	}

	@Test
	public void signUpSendsTheRequestAndShowsTheConfirmation() throws Exception {
		Sign_in form = signUpForm("nisha.g@mail.example", "peaks123", "peaks123");
		tap(form, pickBirthdate(form, form.birthdate, 1990).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("07-03-1990", form.birthdate.getText().toString());
		form.signUpButton.performClick();
		// The wait ends when the progress dialog closes, at most 10 s.
		AppHost.run(form, 10000, a -> !((Sign_in) a).progressDialog.isShowing());
		Dialog sent = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.visibleTexts(form).contains(
				" Email verification link has been sent to your registered email address. Please check your email."));
		sent.findViewById(R.id.sign_in_ok).performClick();
		// OK on the confirmation finishes the form.
		assertTrue(form.isFinishing());
		// the request is stored: the link is gone and the member waits for the email check
		Login login = loginScreen();
		// After a stored request, the sign-up link is hidden and login answers with the
		// deactivated text.
		assertEquals(View.INVISIBLE, login.signUpLink.getVisibility());
		assertEquals(DEACTIVATED, toastOf(login, logInAs(login, "nisha.g@mail.example", "peaks123").loginButton));
	}

	@Test
	public void signUpRefusesBadFormsAndFutureBirthdates() throws Exception {
		Sign_in form = signUpForm("nisha.g@mail.example", "peaks123", "peaks124");
		// A mismatched password is reported while everything else is valid.
		assertEquals("Password does not match.", toastOf(form, form.signUpButton));
		form.email.setText("nisha.g@");
		// With the password still mismatched, the invalid email is reported first, so the email
		// check comes before the match check.
		assertEquals("Email id is invalid.", toastOf(form, form.signUpButton));
		form.firstName.setText("");
		// An empty first name is reported ahead of the email.
		assertEquals("First name is mandatory.", toastOf(form, form.signUpButton));
		assertEquals("Future date is not allowed for birth date. Please add valid birth date.",
				toastOf(form, pickBirthdate(form, form.birthdatePickerIcon, 2999).getButton(DialogInterface.BUTTON_POSITIVE)));
		// A refused future date leaves the field empty.
		assertEquals("", form.birthdate.getText().toString());
		tap(form, pickBirthdate(form, form.birthdate, 1990).getButton(DialogInterface.BUTTON_POSITIVE));
		// Cancel empties a date set earlier.
		tap(form, pickBirthdate(form, form.birthdatePickerIcon, 1991).getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("", form.birthdate.getText().toString());
		tap(form, pickBirthdate(form, form.birthdatePickerIcon, 1991).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("07-03-1991", form.birthdate.getText().toString());
		// The neutral button also empties the field.
		tap(form, pickBirthdate(form, form.birthdate, 1992).getButton(DialogInterface.BUTTON_NEUTRAL));
		assertEquals("", form.birthdate.getText().toString());
		form.firstName.setText("Nisha");
		form.email.setText(ANITA);
		form.confirmPassword.setText("peaks123");
		form.signUpButton.performClick();
		AppHost.run(form, 10000, a -> !form.progressDialog.isShowing());
		// The backend's answer for a taken email is shown in a dialog.
		assertTrue(AppHost.visibleTexts(form).contains("Email Id already exists."));
		tap(form, ShadowDialog.getLatestDialog().findViewById(R.id.sign_in_ok));
		// OK on that dialog keeps the form open for correction.
		assertFalse(form.isFinishing());
		// the backend cannot be reached: the wait ends
		AppHost.backend.stop();
		form.signUpButton.performClick();
		assertTrue(form.progressDialog.isShowing());
		AppHost.run(form, 10000, a -> !form.progressDialog.isShowing());
		assertFalse(form.progressDialog.isShowing());
	}

	@Test
	public void pushIsStoredAndItsNotificationOpensTheNotificationsTab() throws Exception {
		Tab tab = (Tab) AppHost.logIn(ANITA, "trek2024");
		tab.getTabWidget().getChildTabViewAt(1).performClick();
		Activity shown = tab.getLocalActivityManager().getCurrentActivity();
		assertTrue(shown instanceof Notification);
		// The notifications tab shows its empty message before any push arrives.
		assertEquals(View.VISIBLE, shown.findViewById(R.id.no_notification_found).getVisibility());
		push("event_invitation", "Join the Rajmachi trek");
		AppHost.run(tab, 5000, a -> notifications().size() > 0);
		// The push is stored with its subject as title, its text as description and the company id
		// from compid.
		assertEquals(1, count("select count(*) from Notification_master where title='event_invitation' and description='Join the Rajmachi trek' and company_id=7"));
		android.app.Notification posted = notifications().get(0);
		assertEquals("You got one Event Invitation notification.", shadowOf(posted).getContentText().toString());
		posted.contentIntent.send();
		// The notification opens a new Tab instance, not the existing one, on tab index 1.
		Tab opened = (Tab) AppHost.run(tab, 10000, a -> a instanceof Tab && a != tab);
		assertEquals(1, opened.getTabHost().getCurrentTab());
		shown = opened.getLocalActivityManager().getCurrentActivity();
		assertEquals(View.GONE, shown.findViewById(R.id.no_notification_found).getVisibility());
		ListAdapter rows = ((ListView) shown.findViewById(R.id.notification_lsit)).getAdapter();
		assertEquals(1, rows.getCount());
		View row = rows.getView(0, null, null);
		assertEquals("Event Invitation", ((TextView) row.findViewById(R.id.notification_title)).getText().toString());
		// The row background is compared through constant states, because separate drawable
		// instances of one resource are not equal.
		assertEquals(shown.getDrawable(R.drawable.default_bkg_row_light_green).getConstantState(),
				row.findViewById(R.id.main_notification_layout).getBackground().getConstantState());
	}

	@Test
	public void settingsSwitchesDecideWhichPushesAreShown() throws Exception {
		Tab tab = (Tab) AppHost.logIn(ANITA, "trek2024");
		Setting setting = (Setting) menu(tab, tab.settingsLayout, Setting.class);
		// Event invitations are switched off before the pushes arrive.
		setting.offInvitationButton.performClick();
		push("event_invitation", "Join the Rajmachi trek");
		push("event_reminder", "Sinhagad hike tomorrow");
		AppHost.run(setting, 5000, a -> notifications().size() > 0);
		// The extra second lets a late second notification appear before the count.
		AppHost.run(setting, 1000, a -> false);
		// Only the reminder is shown, and the invitation is not stored either.
		assertEquals(1, notifications().size());
		assertEquals("You got one Event Reminder notification.", shadowOf(notifications().get(0)).getContentText().toString());
		assertEquals(0, count("select count(*) from Notification_master where title='event_invitation'"));
		assertEquals(1, count("select count(*) from Notification_master where title='event_reminder'"));
	}

	@Test
	public void aboutUsShowsTheCompanyFromTheStoredSettings() throws Exception {
		Tab tab = (Tab) AppHost.logIn(ANITA, "trek2024");
		Activity about = menu(tab, tab.aboutUsLayout, About_us.class);
		assertTrue(AppHost.visibleTexts(about).contains("Riverside Trekkers Club"));
		// The text is the company description followed by the stored website, separated by blank
		// lines.
		assertEquals("Riverside Trekkers Club brings hikers of the Western Ghats together since 2009.\n\n"
				+ "One place for our members' contacts, treks, photos and reviews.\n\nhttp://riverside-trekkers.example",
				((TextView) about.findViewById(R.id.about_us_text)).getText().toString());
	}

	@Test
	public void companyRepliesWithoutACompanyEndTheWait() throws Exception {
		String reply = "<response><message><status>Error</status></message></response>";
		// With the backend stopped, only the reply set below reaches the parse task.
		AppHost.backend.stop();
		Splash_Screen splash = (Splash_Screen) AppHost.launch(Splash_Screen.class, new Intent());
		splash.progressDialog.show();
		// This reply has a message status but no company, and the wait must still end.
		splash.companyDetailsReply = reply;
		splash.companyDetailsParseTask.run();
		assertFalse(splash.progressDialog.isShowing());
		AuthDetail auth = (AuthDetail) AppHost.launch(AuthDetail.class, new Intent());
		// The test supplies its own dialog to observe on this screen.
		auth.progressDialog = new ProgressDialog(auth);
		auth.progressDialog.show();
		auth.companyDetailsReply = reply;
		auth.companyDetailsParseTask.run();
		assertFalse(auth.progressDialog.isShowing());
	}

	@Test
	public void signUpShowsTheValidationsOfAReplyWithoutLinkedin() throws Exception {
		Sign_in form = signUpForm(ANITA, "peaks123", "peaks123");
		// The reply's validations lack a linkedin element; the handler must still show the email
		// error.
		form.signUpReply = "<response><validations><email>Email Id already exists.</email><facebook_url></facebook_url></validations></response>";
		new SignUpResponseHandler(form).run();
		assertTrue(AppHost.visibleTexts(form).contains("Email Id already exists."));
	}

	@Test
	public void loginClosesTheDatabasesItOpens() throws Exception {
		// Counts SQLite databases still open, read through a hidden static method.
		int open = openDatabases();
		Robolectric.buildActivity(Login.class).setup().pause().resume().pause().stop().destroy();
		// A full lifecycle of Login must not leave more databases open than before.
		assertTrue(openDatabases() <= open);
	}

	static int openDatabases() {
		return ((List<?>) ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases")).size();
	}

	@Test
	public void aPushOfAnotherTypeIsListedAsAGeneralOne() throws Exception {
		Tab tab = (Tab) AppHost.logIn(ANITA, "trek2024");
		// This push type is not one of the named ones.
		push("event_cancelled", "Sinhagad hike moved to Sunday");
		AppHost.run(tab, 5000, a -> notifications().size() > 0);
		assertEquals("You got one General notification.", shadowOf(notifications().get(0)).getContentText().toString());
		tab.getTabWidget().getChildTabViewAt(1).performClick();
		Activity shown = tab.getLocalActivityManager().getCurrentActivity();
		View row = ((ListView) shown.findViewById(R.id.notification_lsit)).getAdapter().getView(0, null, null);
		assertEquals("Sinhagad hike moved to Sunday", ((TextView) row.findViewById(R.id.notification_message)).getText().toString());
		// General rows hide the title and show only the message.
		assertEquals(View.GONE, row.findViewById(R.id.notification_title).getVisibility());
	}
}
