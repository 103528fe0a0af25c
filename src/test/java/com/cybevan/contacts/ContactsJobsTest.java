package com.cybevan.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cybevan.data.ContactItem;
import com.quabetra.AppConfig;
import com.quabetra.ContactsXmlBuilder;
import com.quabetra.IndexableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** C: the contact list, a contact's detail, adding a contact, the group browser and the contacts menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppHost.RealFilter.class })
public class ContactsJobsTest {

	/** The phone's contacts (Rahul, his email and three phones) and gallery (one picture) as their pickers hand them back. */
	public static class PhoneData extends ContentProvider {
		/**
		 * Picks its columns from the authority and path. For "media" it uses the caller's
		 * projection and one row holding the picture's path. A path starting "/contacts" (such as
		 * /contacts/1) gives one row of id, name and has-phone flag. A path ending "emails" gives
		 * one data1 row. Any other path gives three rows, each a type number in data2 followed by
		 * the number in data1.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			String path = uri.getPath();
			MatrixCursor cursor = new MatrixCursor(uri.getAuthority().equals("media") ? projection
					: path.startsWith("/contacts") ? new String[] { "_id", "display_name", "has_phone_number" }
					: path.endsWith("emails") ? new String[] { "data1" } : new String[] { "data2", "data1" });
			if (uri.getAuthority().equals("media")) {
				cursor.addRow(new Object[] { "/sdcard/DCIM/rahul.png" });
			} else if (path.startsWith("/contacts")) {
				cursor.addRow(new Object[] { 1, "Rahul Vijay Gokhale", "1" });
			} else if (path.endsWith("emails")) {
				cursor.addRow(new Object[] { "rahul.g@mail.example" });
			} else {
				cursor.addRow(new Object[] { 1, "02024440000" });
				cursor.addRow(new Object[] { 2, "9876500011" });
				cursor.addRow(new Object[] { 3, "02026660000" });
			}
			return cursor;
		}

		/**
		 * Only queries carry data; onCreate reports the provider ready, and the remaining methods
		 * return null or 0.
		 */
		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	// tab is the Tab reached by logging in. front is the activity AppHost.run treats as in front,
	// replaced whenever run starts another.
	Tab tab;
	Activity front;

	// Port 0 is handed to startBackend, which takes the real port from the started server. The
	// provider is registered under both authorities the tests' picker URIs use.
	@Before
	public void backend() throws Exception {
		AppHost.startBackend(0);
		Robolectric.setupContentProvider(PhoneData.class, "com.android.contacts");
		Robolectric.setupContentProvider(PhoneData.class, "media");
	}

	/** Anita logs in; returns once the main screen's own first sync is done, with the contact list in front. */
	void logIn() throws Exception {
		// Requiring a sync response as well as syncRunning being false keeps a sync that has not
		// started yet from passing the wait.
		front = tab = (Tab) AppHost.logIn("anita.rao@riverside.example", "trek2024");
		run(20000, a -> !tab.syncRunning && tab.syncResponse != null);
	}

	// Stores the activity run returns, so later helpers see whatever screen the app moved to. The
	// wait ends silently on timeout; callers assert afterwards.
	void run(long millis, Predicate<Activity> done) throws Exception {
		front = AppHost.run(front, millis, done);
	}

	/** One step of the main looper: what a tap does at once. */
	void idle() throws Exception {
		// With done always true, AppHost.run returns after its first pass that starts no activity
		// or service. That is one 20 ms idle of the main looper, plus any screens a tap launched.
		run(1000, a -> true);
	}

	static Activity screen() {
		// The tab's child screen, not front: front is the Tab or a screen started outside it.
		return ContactGroupActivity.localActivityManager.getCurrentActivity();
	}

	java.util.List<String> texts() {
		// Reads from front's window, so a showing dialog and the latest toast are included too.
		return AppHost.visibleTexts(front);
	}

	static String toast() {
		// The latest toast stays readable after it has gone, until a newer one is shown.
		return ShadowToast.getTextOfLatestToast();
	}

	// Sets the text without running the looper; watchers react, but callers that need the result
	// run the looper afterwards.
	static void type(int id, String text) {
		((TextView) screen().findViewById(id)).setText(text);
	}

	// Running the looper after the click lets any screen the click starts become front.
	void tap(int id) throws Exception {
		screen().findViewById(id).performClick();
		idle();
	}

	// The save button lives in the Tab's header, not on the child screen, so it is reached
	// statically.
	void save() throws Exception {
		Tab.saveCriteriaButton.performClick();
		idle();
	}

	/** Taps the header's menu button, then a row of the popup. */
	void menu(int row) throws Exception {
		// The first idle shows the popup, which is then the latest dialog; row is a view id inside
		// it.
		Tab.menuButton.performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
		idle();
	}

	/** Types into the list's search box; returns once the list holds the names expected. */
	void search(String text, String... expected) throws Exception {
		// The list filter publishes from its own thread, so this waits up to 5 s for the names.
		// With nothing expected it waits for an empty list. A timeout does not fail here.
		type(R.id.search, text);
		run(5000, a -> names().equals(Arrays.asList(expected)));
	}

	/** Taps the row of a list that shows text. */
	void tapRow(AbsListView list, String text) throws Exception {
		// Only the rows currently laid out are searched. getPositionForView turns the row into its
		// adapter position, and the id comes from the adapter at that position.
		for (int i = 0; i < list.getChildCount(); i++) {
			java.util.List<String> rowTexts = new ArrayList<String>();
			AppHost.collect(list.getChildAt(i), rowTexts);
			if (rowTexts.contains(text)) {
				int position = list.getPositionForView(list.getChildAt(i));
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				idle();
				return;
			}
		}
		// The failure lists what the screen shows, to make a missing row easy to spot.
		throw new AssertionError("no row " + text + " in " + texts());
	}

	void tapContact(String name) throws Exception {
		tapRow((ListView) screen().findViewById(R.id.person_list), name);
	}

	void pickGroup(String name) throws Exception {
		tapRow((ExpandableListView) screen().findViewById(R.id.expandable_list), name);
	}

	/** Taps the photo and an entry of its menu: 0 camera, 1 gallery, 2 remove. */
	void photoMenu(int entry) throws Exception {
		// The first tap opens the photo's AlertDialog. The row view is built from the dialog's
		// adapter with no view to reuse; entry serves as both position and id.
		tap(R.id.personImage);
		ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		entries.performItemClick(entries.getAdapter().getView(entry, null, entries), entry, entry);
		idle();
	}

	/** The names the contact list holds, in its order. */
	static java.util.List<String> names() {
		java.util.List<String> names = new ArrayList<String>();
		// List here is the app's class holding the contact adapter, which is why java.util.List is
		// spelled out in this file.
		for (int i = 0; i < List.adapter.getCount(); i++) {
			names.add(((ContactItem) List.adapter.getItem(i)).getName());
		}
		return names;
	}

	/** Opens the birth-date picker of the field or the icon and sets a date (month from 0) or taps a button. */
	void birthDate(int opener, int year, int month, int day, int button) throws Exception {
		// The picker's month counts from 0, as DatePicker's does, so month 6 is July.
		tap(opener);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(button).performClick();
		idle();
	}

	/** Touches the list: a fling over the rows, or a tap on the index bar at a section of "#A..Z". */
	static void touch(IndexableListView list, boolean fling, int section) {
		// Margin is 10 dp in pixels. A fling is drawn at x 100 from y 250 through 150 to 20. A tap
		// sits 2 margins from the right edge, at the middle of one of 27 equal slices between 2
		// margins from the top and bottom. For a 800 px high list at density 1, section 16 gives y
		// = 20 + 760 × 16.5 / 27 ≈ 484.4.
		float margin = 10 * list.getResources().getDisplayMetrics().density;
		float x = fling ? 100 : list.getWidth() - 2 * margin;
		float y = 2 * margin + (list.getHeight() - 4 * margin) * (section + 0.5f) / 27;
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fling ? 250 : y, 0));
		if (fling) {
			list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 150, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, fling ? 20 : y, 0));
	}

	/** The first row the local store answers, its columns joined by commas. */
	static String query(String sql) {
		// Only the first row is read, joined by commas; tests compare it with the whole expected
		// string.
		return String.join(",", Tab.dataHelper.queryRow(sql));
	}

	/** A list of the backend stand-in's data (its Store is package-private). */
	@SuppressWarnings("unchecked")
	static java.util.List<Map<String, String>> store(String name) throws Exception {
		// The list is the backend's own, so changes made to it or to its maps reach what the
		// server answers.
		Object store = ReflectionHelpers.getField(AppHost.backend, "store");
		return (java.util.List<Map<String, String>>) ReflectionHelpers.getField(store, name);
	}

	static Map<String, String> record(String list, String key, String value) throws Exception {
		// Returns the first record whose key holds value, or null if none does. The map returned
		// is live, so a put changes the server's data.
		for (Map<String, String> record : store(list)) {
			if (value.equals(record.get(key))) {
				return record;
			}
		}
		return null;
	}

	@Test
	public void listShowsTheCompanysContactsWithPhotosAndTheSearchFiltersAndClears() throws Exception {
		logIn();
		assertEquals(Arrays.asList("Kiran Patil", "Meera Joshi", "Priya Nair", "Sunil Deshmukh", "Tom Fernandes"), names());
		// Kiran's photo came with the sync and shows scaled to 180 px.
		ImageView photo = (ImageView) ((ListView) screen().findViewById(R.id.person_list)).getChildAt(0).findViewById(R.id.person);
		// The synced photo is checked by its width only, at 180.
		assertEquals(180, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		screen().findViewById(R.id.search).requestFocus();
		// "ME" finds Meera regardless of case, and "9765" finds Sunil by a phone number, as the
		// expected names show.
		search("ME", "Meera Joshi");
		search("9765", "Sunil Deshmukh");
		search("zzz");
		assertTrue(texts().contains("No contact found"));
		// Clearing has to bring back all five names and empty the box.
		tap(R.id.clear_text);
		run(5000, a -> names().size() == 5);
		assertEquals("", ((TextView) screen().findViewById(R.id.search)).getText().toString());
		assertFalse(texts().contains("No contact found"));
	}

	@Test
	public void indexBarShowsOnAFlingAndJumpsToTheLettersFirstContact() throws Exception {
		logIn();
		IndexableListView list = (IndexableListView) screen().findViewById(R.id.person_list);
		// The fling comes first, to bring up the index bar that the following taps hit.
		touch(list, true, 0);
		idle();
		// Section 16 of "#A..Z" is P, # being 0.
		touch(list, false, 16);
		idle();
		assertEquals(names().indexOf("Priya Nair"), list.getSelectedItemPosition());
		// No name starts with R: the nearest letter before it that has one.
		touch(list, false, 18);
		idle();
		assertEquals(names().indexOf("Priya Nair"), list.getSelectedItemPosition());
	}

	@Test
	public void groupAndLocationChipsNarrowTheListAndRemovingOneWidensIt() throws Exception {
		logIn();
		menu(R.id.search_by_group);
		pickGroup("Volunteers");
		assertEquals(Arrays.asList("Priya Nair", "Sunil Deshmukh"), names());
		menu(R.id.search_by_location);
		((Spinner) screen().findViewById(R.id.dropdown_country)).setSelection(1);
		idle();
		((Spinner) screen().findViewById(R.id.dropdown_state)).setSelection(3);
		idle();
		tap(R.id.search);
		assertTrue(texts().containsAll(Arrays.asList("Volunteers", "Maharashtra : India (Home)")));
		assertEquals(Arrays.asList("Sunil Deshmukh"), names());

		// 100 is the id of the chip row; its children are the chips in the order they were added,
		// the group first.
		ViewGroup chips = (ViewGroup) screen().findViewById(100);
		chips.getChildAt(0).performClick();
		idle();
		assertFalse(texts().contains("Volunteers"));
		assertEquals(Arrays.asList("Kiran Patil", "Meera Joshi", "Sunil Deshmukh"), names());
		// With the group chip gone, the location chip is now child 0.
		chips.getChildAt(0).performClick();
		idle();
		assertEquals(5, names().size());
		assertFalse(texts().contains("Maharashtra : India (Home)"));
	}

	@Test
	public void detailShowsEveryFieldAndItsButtonsStartCallsMailAndTheMap() throws Exception {
		logIn();
		tapContact("Kiran Patil");
		assertTrue(texts().containsAll(Arrays.asList("Kiran Patil", "9822012345", "02025507788", "02025501234", "kiran.patil@mail.example",
				"21-06-1985", "Trek Leaders", "HOSTELS", "22 Prabhat Road Deccan 411004 Pune Maharashtra India")));
		// Each button's expected data, in the same order as the buttons.
		int[] buttons = { R.id.detail_phone1, R.id.detail_mesg2, R.id.home_call, R.id.work_call };
		String[] started = { "tel:9822012345", "sms:9822012345", "tel:02025507788", "tel:02025501234" };
		for (int i = 0; i < buttons.length; i++) {
			screen().findViewById(buttons[i]).performClick();
			// The intent is taken straight from the application's queue without running the
			// looper, so AppHost.run never launches it.
			assertEquals(started[i], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		}
		screen().findViewById(R.id.detail_sendemail).performClick();
		// The email button starts a wrapper whose EXTRA_INTENT holds the mail intent.
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("kiran.patil@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		tap(R.id.workAddressPin);
		assertTrue(screen() instanceof SearchNearBy);
		assertEquals("Work Location", screen().getIntent().getStringExtra("location"));
		// The latitude is compared within 1e-9.
		assertEquals(18.5913, screen().getIntent().getDoubleExtra("latitude", 0), 1e-9);
		// The map screen lays itself out after a pause; waiting for it keeps its setup out of the next test.
		run(5000, a -> ((SearchNearBy) screen()).map != null);
		assertNotNull(((SearchNearBy) screen()).map);
	}

	@Test
	public void detailSaysWhatItCannotShowOrDo() throws Exception {
		// On the server, Tom's home place has no usable longitude.
		record("contacts", "contact_id", "105").put("home_address_longitude", "east");
		logIn();
		search("Tom", "Tom Fernandes");
		tapContact("Tom Fernandes");
		assertTrue(texts().containsAll(Arrays.asList("Tom Fernandes", "Not Any Group", "Not Available")));
		assertEquals(View.GONE, screen().findViewById(R.id.workAddressPin).getVisibility());
		tap(R.id.homeAddressPin);
		assertEquals("Sorry Location could not be traced", toast());
		assertTrue(screen() instanceof Detail);
		// With no active network, the email button only shows a toast and starts nothing.
		shadowOf((ConnectivityManager) screen().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		screen().findViewById(R.id.detail_sendemail).performClick();
		assertEquals("Internet connection is not available.", toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void addContactStoresItPendingShowsItInTheListAndTheNextSyncSendsIt() throws Exception {
		logIn();
		menu(R.id.add_new_contact);
		type(R.id.first_name, "Asha");
		type(R.id.last_name, "Kale");
		type(R.id.mobileno, "9811122233");
		type(R.id.emailaddress, "asha.kale@mail.example");
		type(R.id.facebookurl, "https://www.facebook.com/asha.kale");
		// The field's picker sets the date; the icon's keeps it on Cancel and empties it on Clear.
		birthDate(R.id.brithdate, 1991, 6, 9, DialogInterface.BUTTON_POSITIVE);
		birthDate(R.id.brith_datepicker, 1980, 0, 1, DialogInterface.BUTTON_NEGATIVE);
		// Cancel on the icon's picker left the first date, 1991-06-09 with month from 0, shown day
		// first as 09-07-1991.
		assertTrue(texts().contains("09-07-1991"));
		birthDate(R.id.brith_datepicker, 1980, 0, 1, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(texts().contains("09-07-1991"));
		birthDate(R.id.brith_datepicker, 1991, 6, 9, DialogInterface.BUTTON_POSITIVE);
		Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		// The camera intent has no component, so AppHost.run answers it once with this bitmap
		// through the child screen's onActivityResult.
		AppHost.pickedResult = new Intent().putExtra("data", photo);
		photoMenu(0);
		assertEquals(photo, ((BitmapDrawable) ((ImageView) screen().findViewById(R.id.personImage)).getDrawable()).getBitmap());
		// A group from the group browser; the form keeps what was typed.
		tap(R.id.add_group);
		pickGroup("Volunteers");
		assertTrue(texts().containsAll(Arrays.asList("Asha", "09-07-1991", "Volunteers")));
		tap(R.id.home_address_layout);
		type(R.id.homeAddresLine1, "7 Lake View");
		type(R.id.homeCity, "Nashik");
		type(R.id.homeCountry, "India");
		save();

		// The stored row keeps the date as 1991-07-09 and status 2; after the sync below it reads
		// 1.
		assertTrue(names().contains("Asha Kale"));
		String id = query("select contact_id from contacts where first_name='Asha'");
		assertEquals("Kale,asha.kale@mail.example,1991-07-09,9811122233,7 Lake View,Nashik,India,https://www.facebook.com/asha.kale,2",
				query("select last_name,email,birthdate,phone_mobile,home_address_line1,home_address_city,home_address_country,facebook_url,status from contacts where contact_id=" + id));
		String photoName = query("select profile_image from contacts where contact_id=" + id);
		assertTrue(photoName.startsWith("Asha_"));
		assertEquals("2,0,2", query("select group_id,parent_id,status from contact_groups where contact_id=" + id));
		// What the next sync sends: the contact (no place picked: no coordinates), its group and its photo.
		ArrayList<String> images = new ArrayList<String>();
		ArrayList<Object> imageIds = new ArrayList<Object>();
		// The builder fills images and imageIds with the photo files to upload and their contact
		// ids.
		String xml = new ContactsXmlBuilder(Tab.dataHelper).buildContactsXml(images, imageIds);
		assertTrue(xml, xml.contains("<contact><contact_id>" + id + "</contact_id><first_name>Asha</first_name><last_name>Kale</last_name>"));
		assertTrue(xml, xml.contains("<profile_image>" + photoName + "</profile_image><birthdate>1991-07-09</birthdate>"));
		assertTrue(xml, xml.contains("<home_address_country>India</home_address_country><home_address_latitude/>"));
		assertTrue(xml, xml.contains("<group_id>2</group_id><contact_id>" + id + "</contact_id><user_id>7</user_id><parent_id>0</parent_id></contact_group>"));
		// The photo's file sits under the storage root that startBackend set.
		assertEquals(Arrays.asList(new File(AppConfig.storageRoot, ".CommunityEngagement/ContactImages/" + photoName).getPath()), images);
		assertEquals(Arrays.asList((Object) Integer.valueOf(id)), imageIds);

		// Its detail links the Facebook page.
		tapContact("Asha Kale");
		TextView facebook = (TextView) screen().findViewById(R.id.facebook);
		((Spanned) facebook.getText()).getSpans(0, facebook.length(), URLSpan.class)[0].onClick(facebook);
		assertEquals("https://www.facebook.com/asha.kale", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		// The sync is started from the header's more menu. It waits for the menu to open, then
		// close, and the confirming dialog's button uses the id logout_yes.
		tab.moreButton.performClick();
		run(2000, a -> Tab.menuOpened);
		tab.syncLayout.performClick();
		run(2000, a -> !Tab.menuOpened);
		ShadowDialog.getLatestDialog().findViewById(R.id.logout_yes).performClick();
		// Up to 40 s for the sync to finish with its success toast.
		run(40000, a -> !tab.syncRunning && "Synchronization completed successfully.".equals(toast()));
		// The contact and its group link are now in the backend's lists.
		Map<String, String> asha = record("contacts", "first_name", "Asha");
		assertEquals("9811122233", asha.get("phone_mobile"));
		assertEquals("2", record("contactGroups", "contact_id", asha.get("contact_id")).get("group_id"));
		assertEquals("1", query("select status from contacts where first_name='Asha'"));
	}

	@Test
	public void addContactChecksTheFormAndTakesThePhonesContactAndPicture() throws Exception {
		logIn();
		// Set before the menu tap, so the contacts picker the app starts is answered with contact
		// 1, which PhoneData serves.
		AppHost.pickedResult = new Intent().setData(Uri.parse("content://com.android.contacts/contacts/1"));
		menu(R.id.import_from_device);
		assertTrue(texts().containsAll(Arrays.asList("Rahul", "Vijay Gokhale", "rahul.g@mail.example", "9876500011", "02024440000", "02026660000")));
		// A gallery picture goes to the crop screen first; Remove Photo takes it off again.
		AppHost.pickedResult = new Intent().setData(Uri.parse("content://media/external/images/media/1"));
		photoMenu(1);
		// pickedResult was spent on the gallery pick, so the crop request was left unanswered. It
		// is read from the Tab's record of requests for results and answered directly below.
		IntentForResult crop = shadowOf((Activity) tab).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		((ContactGroupActivity) ContactGroupActivity.parentActivity).onActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals(photo, ((BitmapDrawable) ((ImageView) screen().findViewById(R.id.personImage)).getDrawable()).getBitmap());
		photoMenu(2);
		// On a device with no app to crop, the picture is left quietly.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		((ContactGroupActivity) ContactGroupActivity.parentActivity).onActivityResult(25, Activity.RESULT_OK, crop.intent);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		// A first name of one space counts as missing.
		type(R.id.first_name, " ");
		save();
		assertEquals("First name is mandatory.", toast());
		type(R.id.first_name, "Rahul");
		save();
		assertEquals("Please select group.", toast());
		tap(R.id.add_group);
		pickGroup("Trek Leaders");
		type(R.id.emailaddress, "rahul.g@");
		save();
		assertEquals("Invalid email adresss.", toast());
		type(R.id.emailaddress, "");
		type(R.id.mobileno, "");
		save();
		assertEquals("Mobile Number is mandatory.", toast());
		type(R.id.mobileno, "9876500011");
		type(R.id.twitter, "http://twit.com/rahul");
		save();
		assertEquals("Invalid Twitter url.", toast());
		assertTrue(screen() instanceof AddRecord);
		type(R.id.twitter, "http://twitter.com/");
		// A date in the future is refused with a toast and the field stays empty.
		birthDate(R.id.brithdate, 2100, 0, 1, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Future date is not allowed for birth date. Please add valid birth date.", toast());
		assertFalse(texts().contains("01-01-2100"));
		save();
		// No photo is stored, since Remove Photo took it off before saving.
		assertEquals("Vijay Gokhale,,,,2", query("select last_name,birthdate,twitter_url,profile_image,status from contacts where first_name='Rahul'"));

		// The next new contact starts from an empty form.
		menu(R.id.add_new_contact);
		// The form opened again through the menu shows no trace of Rahul.
		assertEquals("", ((TextView) screen().findViewById(R.id.first_name)).getText().toString());
		assertTrue(texts().contains("Select group"));
	}

	@Test
	public void groupBrowserShowsGroupsAndSubGroupsAndBackFollowsTheWayIn() throws Exception {
		// On the server, a group with no members of its own and two sub-groups; only Tom is in one of them.
		for (String[] group : new String[][] { { "5", "Support", "0" }, { "6", "Drivers", "5" }, { "7", "Cooks", "5" } }) {
			// Each new group copies group 4's record, so every other field the server sends is
			// present; the copy leaves group 4 itself untouched.
			Map<String, String> added = new LinkedHashMap<String, String>(record("groups", "group_id", "4"));
			added.put("group_id", group[0]);
			added.put("name", group[1]);
			added.put("parent_id", group[2]);
			store("groups").add(added);
		}
		// The link copies contact 101's record and then points it at Tom, group 7 and parent 5.
		Map<String, String> link = new LinkedHashMap<String, String>(record("contactGroups", "contact_id", "101"));
		link.put("group_contact_master_id", "900");
		link.put("group_id", "7");
		link.put("contact_id", "105");
		link.put("parent_id", "5");
		store("contactGroups").add(link);
		logIn();
		menu(R.id.search_by_group);
		// Opened from the menu, back from the browser returns to the list.
		Tab.backFromCriteriaButton.performClick();
		idle();
		assertTrue(screen() instanceof List);
		menu(R.id.search_by_group);
		assertTrue(texts().containsAll(Arrays.asList("Support", "Trek Leaders", "Volunteers")));
		// Sub-groups stay hidden until their parent group is picked.
		assertFalse(texts().contains("Cooks"));
		pickGroup("Support");
		assertTrue(texts().containsAll(Arrays.asList("Cooks", "Drivers")));
		pickGroup("Drivers");
		assertEquals("No Contact found for this group", toast());
		assertTrue(screen() instanceof Expandable_list);
		pickGroup("Cooks");
		assertTrue(texts().contains("Cooks(5)"));
		assertEquals(Arrays.asList("Tom Fernandes"), names());

		// Back from the list asks to close the app; from the browser the form opened, back to the form.
		Tab.backFromCriteriaButton.performClick();
		idle();
		assertTrue(texts().contains("Do you want to close the application?"));
		// The close dialog is dismissed, so the app keeps running for the rest of the test.
		ShadowDialog.getLatestDialog().dismiss();
		menu(R.id.add_new_contact);
		type(R.id.first_name, "Neha");
		tap(R.id.add_group);
		assertTrue(screen() instanceof Expandable_list);
		Tab.backFromCriteriaButton.performClick();
		idle();
		assertTrue(screen() instanceof AddRecord);
		assertTrue(texts().contains("Neha"));
	}

	@Test
	public void menuShowsTheRowsTheCompanyAllowsAndNearByNeedsGpsAndNetwork() throws Exception {
		// The two features are switched off on the server before login, so the first sync brings
		// the setting.
		record("features", "feature_name", "Add Contact").put("isEnable", "0");
		record("features", "feature_name", "By Location Search").put("isEnable", "0");
		logIn();
		Tab.menuButton.performClick();
		idle();
		assertTrue(texts().containsAll(Arrays.asList("By Group", "Near By Me")));
		assertFalse(texts().contains("Add New Contact"));
		assertFalse(texts().contains("Import from Device"));
		assertFalse(texts().contains("By Location"));
		// GPS is switched off through the tab group's location manager, the one the Near By row
		// checks first.
		shadowOf((LocationManager) ContactGroupActivity.parentActivity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ShadowDialog.getLatestDialog().findViewById(R.id.search_near_by).performClick();
		idle();
		assertEquals("GPS is off, please turn it on.", toast());
		// With GPS left off and no active network, the network toast is the one expected, and the
		// list stays in front.
		shadowOf((ConnectivityManager) screen().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		menu(R.id.search_near_by);
		assertEquals("Internet connection is not available.", toast());
		assertTrue(screen() instanceof List);
	}
}
