/*
 * Drives the My Profile tab under Robolectric: tests change the cover, the photo or the profile
 * fields, then check shown texts, toasts, saved files, the session store and the backend's member
 * records. Gallery answers media content queries from its static files map, so a picked uri
 * resolves to a file path or a URL. pick hands a result through AppHost.pickedResult, and settle
 * waits until that result is taken and no progress dialog shows. crop answers the app's crop
 * request by calling ProfileGroup directly. member reads the backend's stored records by
 * reflection.
 */
package com.cybevan.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TabActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.quabetra.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	/** The phone's media store as a gallery pick reaches the app: a content uri whose DATA column is the file. */
	public static class Gallery extends ContentProvider {
		/**
		 * Maps a content uri string to the DATA value returned for it. The map is static so that
		 * test helpers and the registered provider instance share it, which is why backend()
		 * clears it.
		 */
		static final Map<String, String> files = new HashMap<String, String>();

		/**
		 * Returns a one-column cursor that has a row only for a known uri; an unknown uri gives an
		 * empty cursor, not null. Projection, selection and sort order are ignored.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			if (files.containsKey(uri.toString())) {
				cursor.addRow(new Object[] { files.get(uri.toString()) });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() { return true; }
		/**
		 * Every uri reports image/png, whatever file or URL it maps to.
		 */
		@Override
		public String getType(Uri uri) { return "image/png"; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
	}

	@Before
	public void backend() throws Exception {
		AppHost.startBackend(0);
		Gallery.files.clear();
		Robolectric.setupContentProvider(Gallery.class, "media");
	}

	/** Logs in and taps the "My Profile" tab; returns the Tab activity. */
	static Activity openProfileTab(String email, String password) throws Exception {
		return tapProfileTab(AppHost.logIn(email, password));
	}

	/**
	 * Clicks each tab whose title view reads My Profile, then waits up to 5000 ms for ProfileGroup
	 * to host Profile. If no tab matches, only the wait runs.
	 */
	static Activity tapProfileTab(Activity tab) throws Exception {
		TabWidget tabs = ((TabActivity) tab).getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			if (((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.title)).getText().toString().equals("My Profile")) {
				tabs.getChildTabViewAt(i).performClick();
			}
		}
		return AppHost.run(tab, 5000, a -> hosted() instanceof Profile);
	}

	/** Goes to the first tab and back to the profile. */
	static Activity reopenProfileTab(Activity tab) throws Exception {
		((TabActivity) tab).getTabHost().setCurrentTab(0);
		// The short run lets the first tab show before the profile tab is tapped again, so tests
		// can check what the profile shows when it is opened anew.
		return tapProfileTab(AppHost.run(tab, 300, a -> false));
	}

	/**
	 * The screen ProfileGroup hosts now, read from its static activity manager.
	 */
	static Activity hosted() {
		return ProfileGroup.localActivityManager.getCurrentActivity();
	}

	/** Taps the item of the showing context menu or list dialog. */
	static void choose(String title) {
		// Compares items by their string form and clicks every match; with no match nothing
		// happens. The latest dialog must be an AlertDialog with a list.
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (String.valueOf(list.getAdapter().getItem(i)).equals(title)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
	}

	/** Taps the view, chooses the menu item and runs until the host has handed result to what the app starts and no progress shows. */
	static Activity pick(Activity tab, View view, String item, Intent result) throws Exception {
		// Toasts are reset first so that toast() afterwards reads one raised by this pick.
		ShadowToast.reset();
		// The result is set before the click so that it is already in place when the app starts
		// the pick.
		AppHost.pickedResult = result;
		view.performClick();
		choose(item);
		return settle(tab);
	}

	/**
	 * Waits up to 10 s until pickedResult has been taken back to null and the current
	 * ProfileGroup's progress dialog is either absent or hidden.
	 */
	static Activity settle(Activity tab) throws Exception {
		ProfileGroup group = (ProfileGroup) ProfileGroup.currentActivity;
		return AppHost.run(tab, 10000, a -> AppHost.pickedResult == null && (group.progressDialog == null || !group.progressDialog.isShowing()));
	}

	/** Writes a picture into the phone's storage and puts it in the gallery; returns its content uri. */
	static Uri galleryImage(String name, int width, int height, int color) throws Exception {
		// The PNG is written at quality 100 into external storage. Its uri number is one more than
		// the map's size, so the first image is .../media/1 and each later one gets the next
		// number.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri uri = Uri.parse("content://media/external/images/media/" + (Gallery.files.size() + 1));
		Gallery.files.put(uri.toString(), file.getPath());
		return uri;
	}

	/** The member's record as the backend stand-in holds it. */
	@SuppressWarnings("unchecked")
	static Map<String, String> member(String userId) {
		// Reads the private store and its members list by reflection. It returns the live map, so
		// a test's put changes what the backend sees, as the inactive-status case relies on. It
		// returns null when no user_id matches.
		Object store = ReflectionHelpers.getField(AppHost.backend, "store");
		for (Map<String, String> member : (List<Map<String, String>>) ReflectionHelpers.getField(store, "members")) {
			if (member.get("user_id").equals(userId)) {
				return member;
			}
		}
		return null;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Answers the crop the app asked for as the phone's crop screen does: the picked picture's centre square at outputX x outputY. */
	static void crop(Activity tab) {
		// Takes the next activity the tab started for a result. It checks that it is a crop asking
		// for return-data with equal aspect values, and finds the picked file through Gallery by
		// the request's data uri.
		IntentForResult request = shadowOf(tab).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", request.intent.getAction());
		assertTrue(request.intent.getBooleanExtra("return-data", false));
		assertEquals(request.intent.getIntExtra("aspectX", 0), request.intent.getIntExtra("aspectY", 0));
		Bitmap picked = BitmapFactory.decodeFile(Gallery.files.get(request.intent.getData().toString()));
		// Centre square: for a 300x400 pick the side is 300 and the offset is (0, 50). That square
		// is then scaled to outputX by outputY, which is 200x200 in the photo test.
		int side = Math.min(picked.getWidth(), picked.getHeight());
		Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2, (picked.getHeight() - side) / 2, side, side);
		Bitmap cropped = Bitmap.createScaledBitmap(square, request.intent.getIntExtra("outputX", 0), request.intent.getIntExtra("outputY", 0), true);
		((ProfileGroup) ProfileGroup.currentActivity).onActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	/** Turns the phone's network off or on, as the screen sees it. */
	static void network(boolean on, Activity screen) {
		// The state is set on the ConnectivityManager taken from the given screen, so tests pass
		// the screen whose check should see it. On gives a connected Wi-Fi info; off clears the
		// active network.
		ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * The directory under external storage from which the tests read back the app's saved profile
	 * and cover images.
	 */
	static String profileImages() {
		return Environment.getExternalStorageDirectory() + "/.CommunityEngagement/ProfileImages/";
	}

	@Test
	public void ownProfileShowsTheStoredMember() throws Exception {
		Activity tab = openProfileTab("anita.rao@riverside.example", "trek2024");
		List<String> texts = AppHost.visibleTexts(tab);
		assertTrue(texts.containsAll(Arrays.asList("My Profile", "Anita Rao", "9820011122", "anita.rao@riverside.example", "14 Baner Road\n411045",
				"Trek Leader,Outdoor", "12-04-1988", "Not Available")));
		// The shown photo must be as wide as the image file stored for this member in the profile
		// images directory.
		Bitmap shown = ((BitmapDrawable) Profile.userImage.getDrawable()).getBitmap();
		assertEquals(BitmapFactory.decodeFile(profileImages() + "anita.jpg").getWidth(), shown.getWidth());
		// With no cover chosen, the wall shows default_cover1.
		assertEquals(R.drawable.default_cover1, shadowOf(Profile.wallImage.getBackground()).getCreatedFromResId());
	}

	@Test
	public void coverFromThePagerOrThePhoneGalleryIsSavedAndKept() throws Exception {
		Activity tab = openProfileTab("david.mehta@riverside.example", "summit88");
		hosted().findViewById(R.id.update_wall).performClick();
		choose("App Gallery");
		assertTrue(AppHost.visibleTexts(tab).contains("Swipe left or right to change the Profile cover image."));
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		assertEquals(View.VISIBLE, Profile.wallPager.getVisibility());
		// Page 3 is saved as cover number 3 and shows as default_cover4 on reopening, so each page
		// number maps to the drawable one higher.
		Profile.wallPager.setCurrentItem(3);
		Profile.updateWallButton.performClick();
		// After the save, the button label goes back to Update Cover.
		assertEquals("Update Cover", Profile.updateWallButton.getText().toString());
		assertEquals(3, Profile.sessionStore.getUserCoverImage());
		tab = reopenProfileTab(tab);
		assertEquals(R.drawable.default_cover4, shadowOf(Profile.wallImage.getBackground()).getCreatedFromResId());

		// A phone gallery cover is stored as cover number 7 and written to cover8.jpg, following
		// the same one-higher naming as the pager covers.
		tab = pick(tab, Profile.updateWallButton, "Phone Gallery", new Intent().setData(galleryImage("beach.png", 640, 360, 0xFF2080C0)));
		assertEquals(7, Profile.sessionStore.getUserCoverImage());
		assertEquals(640, BitmapFactory.decodeFile(profileImages() + "cover8.jpg").getWidth());
		tab = reopenProfileTab(tab);
		assertEquals(640, ((BitmapDrawable) Profile.wallImage.getBackground()).getBitmap().getWidth());
	}

	@Test
	public void remoteGalleryCoverIsFetchedOrRefused() throws Exception {
		Activity tab = openProfileTab("david.mehta@riverside.example", "summit88");
		Uri remote = Uri.parse("content://media/external/images/media/90");
		// This uri maps to a server URL instead of a file path; the app fetches it and stores a
		// cover 160 px wide.
		Gallery.files.put(remote.toString(), AppConfig.baseUrl + "app/webroot/img/CompanyUser/anita.jpg");
		tab = pick(tab, Profile.updateWallButton, "Phone Gallery", new Intent().setData(remote));
		assertEquals(7, Profile.sessionStore.getUserCoverImage());
		assertEquals(160, BitmapFactory.decodeFile(profileImages() + "cover8.jpg").getWidth());
		assertEquals(160, ((BitmapDrawable) Profile.wallImage.getBackground()).getBitmap().getWidth());

		// A URL naming a missing image ends in the SD card toast instead.
		Gallery.files.put(remote.toString(), AppConfig.baseUrl + "app/webroot/img/CompanyUser/nobody.jpg");
		tab = pick(tab, Profile.updateWallButton, "Phone Gallery", new Intent().setData(remote));
		assertEquals("Image could not be fetched from SD card.", toast());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void photoFromCameraOrCroppedGalleryPickIsStoredAndUploaded() throws Exception {
		Activity tab = openProfileTab("anita.rao@riverside.example", "trek2024");
		// The cover pager is opened and left open, so the pager save can still be checked after
		// the photo upload.
		hosted().findViewById(R.id.update_wall).performClick();
		choose("App Gallery");
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();

		Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFFC04020);
		// A camera pick returns its bitmap in the data extra without a crop. The 120x160 photo is
		// stored 120 wide and uploaded 160 high.
		tab = pick(tab, Profile.userImage, "Camera", new Intent().putExtra("data", photo));
		assertEquals("Profile picture has been updated successfully.", toast());
		assertEquals("user_profile_image.jpg", Profile.sessionStore.getUserProfileImage());
		assertEquals(120, BitmapFactory.decodeFile(profileImages() + "user_profile_image.jpg").getWidth());
		Map<String, String> sent = member("11");
		// The upload is named cu_11.jpg after user id 11, and the birth date goes out as
		// yyyy-MM-dd: 12-04-1988 on screen becomes 1988-04-12.
		assertEquals("cu_11.jpg 1988-04-12 Trek Leader", sent.get("profile_image") + " " + sent.get("birthdate") + " " + sent.get("job_title"));
		// The uploaded bytes are read from the store's images map under their CompanyUser/ path.
		byte[] uploaded = ((Map<String, byte[]>) ReflectionHelpers.getField(ReflectionHelpers.getField(AppHost.backend, "store"), "images")).get("CompanyUser/cu_11.jpg");
		assertEquals(160, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getHeight());
		// the cover pager, still open, saves the page shown
		Profile.wallPager.setCurrentItem(5);
		Profile.updateWallButton.performClick();
		assertEquals(5, Profile.sessionStore.getUserCoverImage());

		// A gallery pick starts a crop instead, so crop() must answer it before settle. The
		// 300x400 picture comes back as a 200x200 square.
		tab = pick(tab, Profile.userImage, "Phone Gallery", new Intent().setData(galleryImage("face.png", 300, 400, 0xFF20C040)));
		crop(tab);
		tab = settle(tab);
		assertEquals("Profile picture has been updated successfully.", toast());
		Bitmap stored = BitmapFactory.decodeFile(profileImages() + "user_profile_image.jpg");
		assertEquals("200x200", stored.getWidth() + "x" + stored.getHeight());
	}

	@Test
	public void photoUploadFailuresAreReported() throws Exception {
		Activity tab = openProfileTab("leena.shah@riverside.example", "valley42");
		assertTrue(AppHost.visibleTexts(tab).containsAll(Arrays.asList("Leena Shah", "Photographer,Media", "Not Available")));
		// This member has no photo, so the default person drawable shows.
		assertEquals(R.drawable.default_person_default, shadowOf(Profile.userImage.getDrawable()).getCreatedFromResId());
		Activity group = ProfileGroup.currentActivity;
		// Network is turned off on ProfileGroup's context. The photo is still saved locally as
		// user_profile_image.jpg, but the member's profile_image stays empty.
		network(false, group);
		tab = takePhoto(tab);
		assertEquals("Internet connection is not available. Profile image can not be uploaded.", toast());
		assertEquals("user_profile_image.jpg", Profile.sessionStore.getUserProfileImage());
		assertEquals("", member("13").get("profile_image"));

		network(true, group);
		// Marking the live member inactive makes the next upload answer with the deactivated
		// message.
		member("13").put("status", "inactive");
		tab = takePhoto(tab);
		assertEquals("Your account has been deactivated. Please contact your Community Admin.", toast());

		// With the backend stopped, the upload ends in the connection failure toast.
		AppHost.backend.stop();
		tab = takePhoto(tab);
		assertEquals("Connection failed. Please try again", toast());
	}

	/**
	 * A camera pick of a blank 90x90 bitmap, for cases where only the upload outcome matters.
	 */
	static Activity takePhoto(Activity tab) throws Exception {
		return pick(tab, Profile.userImage, "Camera", new Intent().putExtra("data", Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void editProfileSavesAndShowsTheNewValues() throws Exception {
		Activity tab = openProfileTab("anita.rao@riverside.example", "trek2024");
		Tab.editProfileImage.performClick();
		tab = AppHost.run(tab, 2000, a -> hosted() instanceof EditProfile);
		EditProfile edit = (EditProfile) hosted();
		assertTrue(AppHost.visibleTexts(tab).containsAll(Arrays.asList("Edit Profile", "Anita", "Rao", "12-04-1988", "Trek Leader", "Outdoor",
				"14 Baner Road", "411045", "9820011122", "http://www.facebook.com/", "http://twitter.com/", "http://www.linkedin.com/")));
		// brith_datepicker opens a DatePickerDialog that starts at the stored birth year.
		edit.findViewById(R.id.brith_datepicker).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(1988, picker.getDatePicker().getYear());
		// Months are zero-based: updateDate(1990, 4, 7) is 7 May 1990, shown as 07-05-1990 and
		// stored and sent as 1990-05-07.
		picker.updateDate(1990, 4, 7);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the dialog's date callback before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("07-05-1990", edit.birthdateView.getText().toString());
		edit.jobTitle.setText("Route Planner");
		edit.facebookUrlField.setText("https://www.facebook.com/anita.rao");
		// A LinkedIn link with a leading < is accepted and kept as typed.
		edit.linkedinUrlField.setText("<http://www.linkedin.com/in/anitarao");
		Tab.saveEditProfileButton.performClick();
		tab = AppHost.run(tab, 10000, a -> hosted() instanceof Profile);
		assertTrue(AppHost.visibleTexts(tab).containsAll(Arrays.asList("Profile has been updated successfully.", "Route Planner,Outdoor", "07-05-1990",
				"https://www.facebook.com/anita.rao", "<http://www.linkedin.com/in/anitarao", "Not Available")));
		assertEquals("1990-05-07", Profile.sessionStore.getUserProfileDetails()[2]);
		Map<String, String> sent = member("11");
		// The Twitter link left at its prefilled site address is sent empty, and the photo name
		// stays cu_11.jpg.
		assertEquals("1990-05-07|Route Planner|https://www.facebook.com/anita.rao||cu_11.jpg", sent.get("birthdate") + "|" + sent.get("job_title") + "|"
				+ sent.get("facebook_url") + "|" + sent.get("twitter_url") + "|" + sent.get("profile_image"));
	}

	@Test
	public void editProfileRefusesMissingNamesBadLinksFutureDatesAndNoNetwork() throws Exception {
		Activity tab = openProfileTab("david.mehta@riverside.example", "summit88");
		// The network check before opening the editor uses ProfileGroup's network, so the edit
		// screen does not open while it is off.
		network(false, ProfileGroup.currentActivity);
		Tab.editProfileImage.performClick();
		assertEquals("Internet connection is not available.", toast());
		network(true, ProfileGroup.currentActivity);
		Tab.editProfileImage.performClick();
		tab = AppHost.run(tab, 2000, a -> hosted() instanceof EditProfile);
		EditProfile edit = (EditProfile) hosted();

		edit.birthdateView.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// A 2099 date is refused with a toast, and the field keeps the stored 30-11-1979.
		picker.updateDate(2099, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Future date is not allowed for birth date. Please add valid birth date.", toast());
		assertEquals("30-11-1979", edit.birthdateView.getText().toString());

		// A first name of only a space counts as missing.
		edit.firstName.setText(" ");
		assertRefused(edit, "First name is mandatory.");
		edit.firstName.setText("Dave");
		edit.lastName.setText("");
		assertRefused(edit, "Last name is mandatory.");
		edit.lastName.setText("Mehta");
		// Each link must point at its own site. fb.com, twitter.com without a scheme and
		// linkedin.com without www are refused, while a bare facebook address and a <https twitter
		// link pass.
		edit.facebookUrlField.setText("http://www.fb.com/dave");
		assertRefused(edit, "Invalid Facebook url.");
		edit.facebookUrlField.setText("https://www.facebook.com/");
		edit.twitterUrlField.setText("twitter.com/dave");
		assertRefused(edit, "Invalid Twitter url.");
		edit.twitterUrlField.setText("<https://twitter.com/dave");
		edit.linkedinUrlField.setText("https://linkedin.com/in/dave");
		assertRefused(edit, "Invalid LinkedIn url.");
		edit.linkedinUrlField.setText("");

		// This time network is turned off on the edit screen itself, the context its save check
		// uses.
		network(false, edit);
		assertRefused(edit, "Internet connection is not available.");
		network(true, edit);
		// Back discards the edits, so both the profile and the session still hold the stored name.
		Tab.backFromEditProfileButton.performClick();
		tab = AppHost.run(tab, 1000, a -> hosted() instanceof Profile);
		assertTrue(AppHost.visibleTexts(tab).contains("David Mehta"));
		assertEquals("David", Profile.sessionStore.getUserProfileDetails()[0]);
	}

	@Test
	public void aLinkEmptiedAfterARefusedSaveIsCleared() throws Exception {
		Activity tab = openProfileTab("anita.rao@riverside.example", "trek2024");
		Tab.editProfileImage.performClick();
		tab = AppHost.run(tab, 2000, a -> hosted() instanceof EditProfile);
		EditProfile edit = (EditProfile) hosted();
		edit.facebookUrlField.setText("https://www.facebook.com/anita.rao");
		// After a refused save, emptying both links and saving again must store an empty Facebook
		// link in the member record and at session index 10.
		edit.twitterUrlField.setText("twitter.com/anita");
		Tab.saveEditProfileButton.performClick();
		assertEquals("Invalid Twitter url.", toast());
		edit.facebookUrlField.setText("");
		edit.twitterUrlField.setText("");
		Tab.saveEditProfileButton.performClick();
		tab = AppHost.run(tab, 10000, a -> hosted() instanceof Profile);
		assertEquals("Profile has been updated successfully.", toast());
		assertEquals("", member("11").get("facebook_url") + Profile.sessionStore.getUserProfileDetails()[10]);
	}

	/**
	 * Resets toasts, taps save and runs 300 ms. It then requires the given toast, the edit screen
	 * still hosted and member 12's first name unchanged, which shows that nothing reached the
	 * backend.
	 */
	static void assertRefused(EditProfile edit, String message) throws Exception {
		ShadowToast.reset();
		Tab.saveEditProfileButton.performClick();
		AppHost.run(edit, 300, a -> false);
		assertEquals(message, toast());
		assertTrue(edit == hosted());
		assertEquals("David", member("12").get("first_name"));
	}
}
