/*
 * Drives the gallery and review screens of one event in the Treks tab under Robolectric, against
 * the backend that AppHost starts before each test. Each test logs in and walks the tab's nested
 * activities with openEvent, gallery or reviews. It then waits with until, which lets the app run
 * and fails with the visible texts if a predicate never holds. The store and setMemberStatus
 * helpers edit the backend's stored lists between visits, so the next request sees the new data.
 * Pending images and names are static on Events_main_activity and outlive an activity, so the
 * @Before method clears them along with the picked-result intent.
 */
package com.cybevan.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cybevan.data.Event;
import com.cybevan.data.LocalDatabase;
import com.quabetra.GalleryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Gallery grid, pager and zoom, adding photos, and reviews of an event, reached from the events tab. */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {

	/**
	 * The activity AppHost.run last returned; every until replaces it, and texts() reads what is
	 * visible through it.
	 */
	Activity tab;

	@Before
	public void backend() throws Exception {
		// Without the clears below, photos left pending by an earlier test would shift the
		// before-count that addPhoto waits on.
		AppHost.startBackend(0);
		AppHost.pickedResult = null;
		Events_main_activity.pendingImages.clear();
		Events_main_activity.pendingImageNames.clear();
	}

	/** The picture the phone's gallery hands back: its media row names the file. */
	public static class MediaStand extends ContentProvider {
		/**
		 * Set by a test before the provider is registered; every query answers one row carrying
		 * this path, whatever uri, selection or order is asked.
		 */
		static String path;

		@Override public boolean onCreate() { return true; }
		/**
		 * The projection the caller asks for becomes the cursor's columns, so the path lands in
		 * its first column, which is the one the app reads back.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** One of the backend stand-in's stored lists (members, gallery, reviews...). */
	static List<Map<String, String>> store(String field) {
		// Reads the backend's private store object and then its named field, giving the live list,
		// so a test's edits show in the backend's next answer.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(AppHost.backend, "store"), field);
	}

	/**
	 * Flips the logged-in member's status in the backend's members list; "inactive" makes the next
	 * gallery or review request answer with the deactivation message, and "active" undoes it.
	 */
	static void setMemberStatus(String status) {
		for (Map<String, String> member : store("members")) {
			if (member.get("email").equals("anita.rao@riverside.example")) {
				member.put("status", status);
			}
		}
	}

	/**
	 * The Treks tab hosts its screens in the events activity's local activity manager, so this is
	 * the screen in front inside the tab, which every wait below checks.
	 */
	static Activity current() {
		return Events_main_activity.localActivityManager.getCurrentActivity();
	}

	static boolean showing(Dialog dialog) {
		return dialog != null && dialog.isShowing();
	}

	List<String> texts() {
		return AppHost.visibleTexts(tab);
	}

	/**
	 * Runs the app for up to 40 s until done holds, then asserts it again so a timeout fails with
	 * the visible texts as its message.
	 */
	void until(Predicate<Activity> done) throws Exception {
		tab = AppHost.run(tab, 40000, done);
		assertTrue(String.valueOf(texts()), done.test(tab));
	}

	/**
	 * Forces one measure and layout at a fixed 480 by 800 px, so grid children exist and pager
	 * pages have left edges before a test reads them.
	 */
	void layOut() {
		View root = tab.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/** Logs in, opens the Treks tab, its list of past events, and the event's row. */
	Event_tab_detail openEvent(int eventId) throws Exception {
		tab = AppHost.logIn("anita.rao@riverside.example", "trek2024");
		((TabActivity) tab).getTabHost().setCurrentTabByTag("tabTreks");
		until(a -> current() instanceof Events);
		current().findViewById(R.id.list_view).performClick();
		until(a -> current() instanceof Events_list);
		current().findViewById(R.id.past_event_list).performClick();
		ListView list = (ListView) current().findViewById(R.id.event_only_listview);
		// Clicks every row whose event id matches; if none matches, nothing is clicked and the
		// wait below fails after its timeout.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Event) list.getAdapter().getItem(i)).getId() == eventId) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		until(a -> current() instanceof Event_tab_detail);
		return (Event_tab_detail) current();
	}

	/** From the header's back button on a gallery or review screen, to the event again. */
	Event_tab_detail backToEvent() throws Exception {
		// The back button is a static view of the main screen's header, shared by all the nested
		// screens.
		Tab.backButton.performClick();
		until(a -> current() instanceof Event_tab_detail);
		return (Event_tab_detail) current();
	}

	Event_gridview gallery(Event_tab_detail detail) throws Exception {
		// A null detail means the gallery is already being reopened by an earlier step, such as a
		// back press from the pager.
		if (detail != null) {
			detail.findViewById(R.id.event_gallery_button).performClick();
		}
		// The gallery counts as loaded only once both dialogs are closed and pendingPaths has been
		// filled from the local pending images.
		until(a -> current() instanceof Event_gridview && !showing(((Event_gridview) current()).progressDialog)
				&& !showing(((Event_gridview) current()).loadingDialog) && ((Event_gridview) current()).pendingPaths != null);
		// A 300 ms run with a predicate that never holds, so work queued after the dialogs close
		// can finish before a test reads the grid.
		tab = AppHost.run(tab, 300, a -> false);
		return (Event_gridview) current();
	}

	Event_tab_review reviews(Event_tab_detail detail) throws Exception {
		detail.findViewById(R.id.event_review_button).performClick();
		until(a -> current() instanceof Event_tab_review && !showing(((Event_tab_review) current()).progressDialog));
		return (Event_tab_review) current();
	}

	/** Taps the header's add button, then "Camera" (0) or "Phone Gallery" (1), and takes the picture. */
	void addPhoto(View addButton, int source, Intent picture) throws Exception {
		// The add button opens a list dialog; the row at index source is tapped through its
		// adapter view, since a plain list performItemClick needs a view.
		addButton.performClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		items.performItemClick(items.getAdapter().getView(source, null, items), source, source);
		int before = Events_main_activity.pendingImages.size();
		// Set after the menu tap; the wait requires the add screen and exactly one more pending
		// image, so each call adds a single photo.
		AppHost.pickedResult = picture;
		until(a -> current() instanceof Add_event_image && Events_main_activity.pendingImages.size() == before + 1);
	}

	static Intent cameraShot() {
		// A camera result carries its picture as a Bitmap extra named "data"; 64 by 48 px is
		// enough for the add screen to accept it.
		return new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
	}

	/** The add screen's page in view. */
	View shownPage() {
		layOut();
		ViewGroup pager = Add_event_image.imagePager;
		// The page in view is the child whose left edge equals the pager's scroll; with 480 px
		// pages and item 1 shown, scrollX is 480 and matches the second page. It returns null if
		// no child lines up.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	void caption(String text) {
		EditText field = (EditText) shownPage().findViewById(R.id.event_image_comment);
		// Focus first, so the caption is set through the field the add screen has focused on that
		// page.
		field.requestFocus();
		field.setText(text);
	}

	@Test
	public void galleryGridDownloadsTheEventsImagesOnceAndShowsThemFromTheCacheNextTime() throws Exception {
		Event_gridview grid = gallery(openEvent(201));
		assertTrue(texts().containsAll(Arrays.asList("Gallery", "Rajmachi in the rain", "Camp at the fort")));
		// Full-size images go under event_gallery plus the event id, and thumbnails under
		// small_event_gallery plus the id.
		String folder = Environment.getExternalStorageDirectory() + "/.CommunityEngagement/event_gallery_images/";
		assertTrue(new File(folder + "event_gallery201/g201_1.jpg").exists() && new File(folder + "small_event_gallery201/g201_2.jpg").exists());
		// With the backend stopped, the pager and the second grid visit can only be filled from
		// the local cache.
		AppHost.backend.stop();
		layOut();
		grid.galleryGrid.getChildAt(0).findViewById(R.id.image).performClick();
		until(a -> current() instanceof Event_tab_gallery);
		current().onBackPressed();
		grid = gallery(null);
		assertTrue(texts().containsAll(Arrays.asList("Rajmachi in the rain", "Camp at the fort")));
		assertNotNull(((GalleryItem) grid.galleryItems.get(1)).getBitmap());
	}

	@Test
	public void theDownloadBarIsUpdatedOnlyWhenAnotherImageHasBeenHandled() throws Exception {
		openEvent(201).findViewById(R.id.event_gallery_button).performClick();
		Event_gridview grid = (Event_gridview) current();
		List<Integer> bar = new ArrayList<Integer>();
		// stands in for the shown dialog from the first update on, to count what the screen receives
		grid.progressDialog = new ProgressDialog(grid.getParent()) {
			@Override public void setProgress(int value) { bar.add(value); }
			@Override public void dismiss() { bar.add(-1); }
		};
		until(a -> bar.contains(-1));
		// Two images, so at most two progress updates plus the dismiss.
		assertTrue(String.valueOf(bar.size()), bar.size() <= 3);
	}

	@Test
	public void galleryPagerShowsPositionAndCaptionAndATapOpensTheImageFullScreen() throws Exception {
		gallery(openEvent(201));
		layOut();
		((Event_gridview) current()).galleryGrid.getChildAt(1).findViewById(R.id.image).performClick();
		until(a -> current() instanceof Event_tab_gallery);
		Event_tab_gallery pager = (Event_tab_gallery) current();
		// The title shows the position in the pager, with two spaces on each side of "of".
		assertEquals("2  of  2", Tab.titleText.getText().toString());
		assertTrue(texts().contains("Camp at the fort"));
		layOut();
		long now = SystemClock.uptimeMillis();
		// A drag to the right from x 60 to x 420 in six 60 px moves over 70 ms, which turns the
		// pager back one page.
		pager.pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 60, 300, 0));
		for (int i = 1; i <= 6; i++) {
			pager.pager.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 60 + i * 60, 300, 0));
		}
		pager.pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 70, MotionEvent.ACTION_UP, 420, 300, 0));
		tab = AppHost.run(tab, 1000, a -> false);
		assertEquals("1  of  2", Tab.titleText.getText().toString());
		// A press and release at the same point with no move counts as a tap, and a tap opens the
		// full-screen viewer.
		pager.pager.dispatchTouchEvent(MotionEvent.obtain(now + 2000, now + 2000, MotionEvent.ACTION_DOWN, 200, 300, 0));
		pager.pager.dispatchTouchEvent(MotionEvent.obtain(now + 2000, now + 2050, MotionEvent.ACTION_UP, 200, 300, 0));
		// The zoom screen is not hosted inside the tab, so the wait tests the activity AppHost.run
		// returns rather than current().
		Activity zoom = AppHost.run(tab, 5000, a -> a instanceof Event_Gallery);
		assertTrue(zoom instanceof Event_Gallery);
		ViewPager images = (ViewPager) zoom.findViewById(R.id.imagegallerypager);
		assertEquals(0, images.getCurrentItem());
		Bitmap shown = ((BitmapDrawable) ((ImageView) images.getChildAt(0).findViewById(R.id.gallery_slider_image)).getDrawable()).getBitmap();
		assertEquals(320, shown.getWidth());
		zoom.onBackPressed();
		assertTrue(zoom.isFinishing());
		pager.onBackPressed();
		until(a -> current() instanceof Event_gridview);
	}

	@Test
	public void addedPhotosAreCaptionedRemovedUploadedAndShownPendingUntilTheGalleryListsThem() throws Exception {
		// A real 640 by 480 JPEG, so the phone-gallery path has a file to decode when the provider
		// hands back its path.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		MediaStand.path = picked.getPath();
		Robolectric.setupContentProvider(MediaStand.class, "media");
		gallery(openEvent(201));
		addPhoto(Tab.addGalleryButton, 0, cameraShot());
		caption("Summit view");
		addPhoto(Tab.addMoreGalleryButton, 1, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		caption("Fort gate");
		addPhoto(Tab.addMoreGalleryButton, 0, cameraShot());
		// Removes the third photo, the camera shot now in view, which leaves the two captioned
		// ones pending.
		shownPage().findViewById(R.id.remove_image).performClick();
		assertEquals(Arrays.asList("Summit view", "Fort gate"), Events_main_activity.pendingImageNames);
		assertEquals(View.VISIBLE, current().findViewById(R.id.upload_all).getVisibility());
		// upload_all sends the picture in view, upload sends them all
		Add_event_image.imagePager.setCurrentItem(1);
		// With page 1 shown, only "Fort gate" is sent: one pending image is left, and the
		// backend's list for event 201 gains that description.
		current().findViewById(R.id.upload_all).performClick();
		until(a -> Events_main_activity.pendingImages.size() == 1);
		assertEquals(Arrays.asList("Rajmachi in the rain", "Camp at the fort", "Fort gate"),
				store("gallery").stream().filter(image -> image.get("event_id").equals("201")).map(image -> image.get("description")).collect(Collectors.toList()));
		// Sends the remaining photo; the reopened grid lists both as waiting, since neither is yet
		// in the gallery the grid loads.
		current().findViewById(R.id.upload).performClick();
		Event_gridview grid = gallery(null);
		assertTrue(texts().containsAll(Arrays.asList("Image(s) has been sent for approval.  ", "Waiting for approval", "Summit view", "Fort gate")));
		assertEquals(2, grid.pendingItems.size());
		// On the next visit both are in the backend's list, so the pending strip is hidden and the
		// local pending rows are dropped.
		gallery(backToEvent());
		grid = (Event_gridview) current();
		assertTrue(texts().containsAll(Arrays.asList("Rajmachi in the rain", "Camp at the fort", "Fort gate", "Summit view")));
		assertEquals(View.GONE, grid.pendingLayout.getVisibility());
		assertEquals(0, grid.galleryDb.getPendingImages(201).size());
	}

	@Test
	public void reviewsAreListedInTheCompanysFormatAndANewOneIsShownAtOnceAndKept() throws Exception {
		Event_tab_review review = reviews(openEvent(201));
		// The review time is 19:15 India time on the day 39 days back, shifted into the device
		// zone and shown as dd-MM-yyyy hh:mm a.
		String when = ZonedDateTime.of(LocalDate.now().minusDays(39).atTime(19, 15), ZoneId.of("Asia/Calcutta"))
				.withZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a"));
		assertTrue(texts().containsAll(Arrays.asList("David Mehta", "Great trek, well organised.", when, "Leena Shah")));
		// Send starts disabled while the input is empty.
		assertFalse(review.sendButton.isEnabled());
		review.reviewInput.setText("Waterfalls all the way up");
		review.sendButton.performClick();
		// Row 2 is the new review after the two listed ones; its own layout shows at once, before
		// the backend has answered.
		View row = review.reviewStore.getView(2, null, review.reviewList);
		assertEquals(View.VISIBLE, row.findViewById(R.id.user_review_layout).getVisibility());
		until(a -> texts().containsAll(Arrays.asList("Anita Rao", "Waterfalls all the way up", "Review send for approval")));
		// Waits for the backend to store the review, so the reopened list below comes from the
		// server.
		until(a -> store("reviews").size() == 4);
		review = reviews(backToEvent());
		// The reopened list keeps the member's review as a third row, now showing its status view.
		assertEquals(3, review.reviewStore.getCount());
		row = review.reviewStore.getView(2, null, review.reviewList);
		assertEquals(View.VISIBLE, row.findViewById(R.id.status).getVisibility());
		assertTrue(texts().containsAll(Arrays.asList("Anita Rao", "Waterfalls all the way up")));
	}

	@Test
	public void galleryCacheFollowsTheBackendsListWhenItsCountChanges() throws Exception {
		LocalDatabase db = gallery(openEvent(201)).galleryDb;
		List<Map<String, String>> images = store("gallery");
		// Dropping one image changes the backend's count for event 201, so the next visit rebuilds
		// the cache with one image.
		images.removeIf(image -> image.get("image_name").equals("g201_2.jpg"));
		gallery(backToEvent());
		assertTrue(texts().contains("Rajmachi in the rain"));
		assertFalse(texts().contains("Camp at the fort"));
		assertEquals(1, db.getEventImages(201, new ArrayList<String>()).size());
		images.removeIf(image -> image.get("event_id").equals("201"));
		Event_gridview grid = gallery(backToEvent());
		assertEquals(View.VISIBLE, grid.noImageLayout.getVisibility());
		// Once the event has no images at all, the cache lookup returns null rather than an empty
		// list.
		assertEquals(null, db.getEventImages(201, new ArrayList<String>()));
	}

	@Test
	public void galleryRefusedToADeactivatedMemberSaysSoAndALaterVisitStillLoads() throws Exception {
		Event_tab_detail detail = openEvent(202);
		// Deactivated after the event screen opens, so only the gallery request is refused.
		setMemberStatus("inactive");
		gallery(detail);
		assertTrue(texts().contains("Your account has been deactivated. Please contact your Community Admin."));
		setMemberStatus("active");
		gallery(backToEvent());
		assertTrue(texts().contains("Compass practice"));
	}

	@Test
	public void uploadNeedsAConnectionAndAFailedUploadKeepsThePhotos() throws Exception {
		gallery(openEvent(202));
		addPhoto(Tab.addGalleryButton, 0, cameraShot());
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the upload is refused before any request; the saved NetworkInfo
		// is put back afterwards.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		current().findViewById(R.id.upload).performClick();
		assertTrue(texts().contains("Internet connection is not available."));
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Connected but with the backend stopped, the request fails; the add screen stays open and
		// its one photo stays pending.
		AppHost.backend.stop();
		current().findViewById(R.id.upload).performClick();
		until(a -> texts().contains("Oops ! Images is not posted. Please try again!"));
		assertTrue(current() instanceof Add_event_image);
		assertEquals(1, Events_main_activity.pendingImages.size());
	}

	@Test
	public void aReviewNeedsTextAndAFailedPostRemovesItsRowAndSaysSo() throws Exception {
		Event_tab_review review = reviews(openEvent(202));
		review.reviewInput.setText("Clear");
		// Send follows the input: enabled with text and disabled again when it is emptied.
		assertTrue(review.sendButton.isEnabled());
		review.reviewInput.setText("");
		assertFalse(review.sendButton.isEnabled());
		setMemberStatus("inactive");
		review.reviewInput.setText("Clear and practical");
		review.sendButton.performClick();
		// The review is added as a row at once and taken out when the post fails, here through the
		// deactivation answer.
		assertEquals(2, review.reviews.size());
		until(a -> texts().contains("Your account has been deactivated. Please contact your Community Admin."));
		assertEquals(1, review.reviews.size());
		setMemberStatus("active");
		AppHost.backend.stop();
		review.reviewInput.setText("Clear and practical");
		review.sendButton.performClick();
		assertEquals(2, review.reviews.size());
		// A connection failure removes the row too, with its own message.
		until(a -> review.reviews.size() == 1);
		assertTrue(texts().contains("Review could not be posted due to connection error. Please try again."));
	}

	@Test
	public void anEmptiedGalleryDropsOnlyItsOwnEventsCachedImages() throws Exception {
		LocalDatabase db = gallery(openEvent(201)).galleryDb;
		// A cached row for event 202, added by hand, shows whether clearing event 201's images
		// reaches other events.
		db.insertEventImage(202, "g202_1.jpg", "Compass practice");
		store("gallery").removeIf(image -> image.get("event_id").equals("201"));
		gallery(backToEvent());
		assertEquals(Arrays.asList("g202_1.jpg"), db.getEventImages(202, new ArrayList<String>()));
	}

	@Test
	public void aReviewFetchThatFailsSaysSo() throws Exception {
		Event_tab_detail detail = openEvent(202);
		// The backend stops after the event screen opens, so only the review fetch fails.
		AppHost.backend.stop();
		reviews(detail);
		assertTrue(texts().contains("Connection failed. Please try again."));
	}

	@Test
	public void addButtonsReadTheConnectionAtTheTap() throws Exception {
		gallery(openEvent(202));
		addPhoto(Tab.addGalleryButton, 0, cameraShot());
		// Only the network is removed; the add screen is still in front with both header buttons.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (View add : new View[] { Tab.addGalleryButton, Tab.addMoreGalleryButton }) {
			// Reset for each button, so the latest toast comes from that tap alone.
			ShadowToast.reset();
			add.performClick();
			assertEquals("Internet connection is not available.", ShadowToast.getTextOfLatestToast());
		}
	}
}
