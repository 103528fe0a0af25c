/*
 * Drives the contacts tab's map screens under Robolectric. Each test logs in, opens a screen from
 * the tab's menu or from a contact's detail, and waits for the hosted activity. It then checks
 * markers, the camera target, dialog hints, shown texts or the local database. The helpers share
 * the tab field, which each AppHost.run call replaces with the activity it returns, and child(),
 * which reads the screen the contacts tab hosts now. waitFor also requires a SearchNearBy screen's
 * map field to be set, so tests can read markers straight after it.
 */
package com.cybevan.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.cybevan.data.LocalDatabase;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The map jobs: near by me, a contact's place on the map, address pick, search by location. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

	/**
	 * The Tab activity the helpers act on; it is reassigned from AppHost.run so that later calls
	 * work on the activity that run returned.
	 */
	Activity tab;

	/**
	 * Runs before every test, so each test starts logged in on the tab with the backend started
	 * afresh.
	 */
	@Before
	public void logIn() throws Exception {
		AppHost.startBackend(0);
		tab = AppHost.logIn("anita.rao@riverside.example", "trek2024");
	}

	/** The screen in the contacts tab. */
	static Activity child() {
		return ContactGroupActivity.localActivityManager.getCurrentActivity();
	}

	/**
	 * Waits up to 5000 ms for the hosted screen to be an instance of screen and, for SearchNearBy,
	 * also for its map field to be non-null. Without that extra check, tests reading map.map right
	 * after could meet null. The assertion message is the hosted screen's string form, which shows
	 * what was there instead.
	 */
	void waitFor(Class<?> screen) throws Exception {
		tab = AppHost.run(tab, 5000, a -> screen.isInstance(child()) && (!(child() instanceof SearchNearBy) || ((SearchNearBy) child()).map != null));
		assertTrue(String.valueOf(child()), screen.isInstance(child()));
	}

	/**
	 * Opens the contacts menu dialog and taps the row with the given view id; this relies on the
	 * menu being the latest dialog shown.
	 */
	void menu(int row) {
		Tab.menuButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
	}

	/** Near by me from the contacts menu, with the device in Pune; returns the map once its radius dialog shows. */
	SearchNearBy nearByMe() throws Exception {
		menu(R.id.search_near_by);
		// The last known GPS location is set on the location service of the screen hosted after
		// the menu tap, before the wait in which the map screen comes up.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(18.52);
		here.setLongitude(73.85);
		shadowOf((LocationManager) child().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		waitFor(SearchNearBy.class);
		return (SearchNearBy) child();
	}

	/**
	 * Types km into the radius field, taps OK and returns the field's hint, which is where the
	 * dialog leaves its message. For example, "0" gives back "Please enter valid radius. ".
	 */
	static String radius(Dialog dialog, String km) {
		EditText field = (EditText) dialog.findViewById(R.id.custom_radius);
		field.setText(km);
		dialog.findViewById(R.id.comment_ok).performClick();
		return String.valueOf(field.getHint());
	}

	/**
	 * Keeps the map's own marker order, so list assertions also check the order; for example, the
	 * user's own marker comes last.
	 */
	static ArrayList<String> titles(SearchNearBy map) {
		ArrayList<String> titles = new ArrayList<String>();
		for (Marker marker : map.map.getMarkers()) {
			titles.add(marker.getTitle());
		}
		return titles;
	}

	/**
	 * Clicks the list row whose position in List.persons carries the name, which assumes the rows
	 * follow that list. If no name matches, nothing is clicked and waitFor fails.
	 */
	void openContact(String name) throws Exception {
		for (int i = 0; i < List.persons.size(); i++) {
			if (List.persons.get(i).getName().equals(name)) {
				((AdapterView<?>) child().findViewById(R.id.person_list)).performItemClick(null, i, 0);
			}
		}
		waitFor(Detail.class);
	}

	@Test
	public void nearByMeShowsTheContactsLivingWithinTheRadius() throws Exception {
		SearchNearBy map = nearByMe();
		assertTrue(AppHost.visibleTexts(tab).contains("Near by me"));
		radius(ShadowDialog.getLatestDialog(), "60");

		// Kiran 1.5 km and Sunil 53 km away at home; Meera 118 km.
		assertEquals(java.util.Arrays.asList("Kiran Patil", "Sunil Deshmukh", "You are here"), titles(map));
		// Index 0 is the first title in the list above. Its snippet carries the phone number, and
		// tapping its info window opens that contact's detail.
		Marker kiran = map.map.getMarkers().get(0);
		assertEquals("9822012345", kiran.getSnippet());
		map.map.clickMarker(kiran);
		map.map.clickInfoWindow(kiran);
		waitFor(Detail.class);
		assertTrue(AppHost.visibleTexts(tab).contains("kiran.patil@mail.example"));
	}

	@Test
	public void nearByMeRadiusRules() throws Exception {
		SearchNearBy map = nearByMe();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Each bad value leaves the dialog open and only changes the hint: text instead of digits,
		// zero, then a radius with nobody inside it. No markers are placed for any of them.
		assertEquals("Only number is allow", radius(dialog, "ten"));
		assertEquals("Please enter valid radius. ", radius(dialog, "0"));
		assertEquals("No contact found", radius(dialog, "1"));
		assertTrue(dialog.isShowing());
		assertTrue(map.map.getMarkers().isEmpty());

		// Work places: Kiran's 14 km away, Meera's in Mumbai.
		dialog.findViewById(R.id.radius_for_work).performClick();
		radius(dialog, "20");
		// A radius that finds contacts closes the dialog.
		assertFalse(dialog.isShowing());
		assertEquals(java.util.Arrays.asList("Kiran Patil", "You are here"), titles(map));
		// The list button lists the contacts of the last map search, so only the contact within 20
		// km of work appears.
		Tab.showListButton.performClick();
		waitFor(List.class);
		assertTrue(AppHost.visibleTexts(tab).contains("Kiran Patil"));
		assertFalse(AppHost.visibleTexts(tab).contains("Meera Joshi"));
		// The map's GPS updates stop with it.
		assertTrue(shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void nearByMeNeedsGpsAndNetwork() throws Exception {
		Activity list = child();
		// GPS is turned off on the parent tab's LocationManager before near by me is chosen from
		// the menu.
		shadowOf((LocationManager) list.getParent().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		menu(R.id.search_near_by);
		// The condition is never true, so the run lasts its whole 500 ms, giving the app time to
		// show its message.
		tab = AppHost.run(tab, 500, a -> false);
		assertTrue(AppHost.visibleTexts(tab).contains("GPS is off, please turn it on."));

		// With the active network cleared as well, the network message must appear. After both
		// refusals the list is still the hosted screen.
		shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		menu(R.id.search_near_by);
		tab = AppHost.run(tab, 500, a -> false);
		assertTrue(AppHost.visibleTexts(tab).contains("Internet connection is not available."));
		assertTrue(child() instanceof List);
	}

	@Test
	public void contactsHomeAndWorkPlaceOnTheMap() throws Exception {
		openContact("Kiran Patil");
		// The home pin opens the map centred on the contact's home at zoom 12. The first marker is
		// titled with the contact's name and has the home address as its snippet.
		child().findViewById(R.id.homeAddressPin).performClick();
		waitFor(SearchNearBy.class);
		SearchNearBy map = (SearchNearBy) child();
		assertTrue(AppHost.visibleTexts(tab).contains("Home Location"));
		Marker home = map.map.getMarkers().get(0);
		assertEquals("Kiran Patil", home.getTitle());
		assertTrue(home.getSnippet(), home.getSnippet().startsWith("22 Prabhat Road"));
		assertEquals(18.5136, map.map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(12, map.map.getCameraPosition().zoom, 0);
		// The balloon shows the contact's photo, scaled to 180 px.
		View balloon = map.map.clickMarker(home);
		ImageView photo = (ImageView) balloon.findViewById(R.id.balloon_item_image);
		assertEquals(180, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		// Back from the map returns to the same detail, so the work pin can be tapped without
		// reopening the contact.
		Tab.backFromCriteriaButton.performClick();
		waitFor(Detail.class);
		child().findViewById(R.id.workAddressPin).performClick();
		waitFor(SearchNearBy.class);
		assertTrue(AppHost.visibleTexts(tab).contains("Work Location"));
		assertEquals(18.5913, ((SearchNearBy) child()).map.getCameraPosition().target.latitude, 1e-9);
	}

	/** Opens the map from the new contact form's home pin, with the first-time hint closed. */
	SearchNearBy pickHomeAddress() throws Exception {
		menu(R.id.add_new_contact);
		waitFor(AddRecord.class);
		((EditText) child().findViewById(R.id.first_name)).setText("Asha");
		((EditText) child().findViewById(R.id.mobileno)).setText("9800000001");
		child().findViewById(R.id.homeAddress).performClick();
		waitFor(SearchNearBy.class);
		// The hint dialog is closed only when the latest dialog has a close view.
		if (ShadowDialog.getLatestDialog().findViewById(R.id.close) != null) {
			ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		}
		return (SearchNearBy) child();
	}

	@Test
	public void pickedMapPointBecomesTheNewContactsHomeAddress() throws Exception {
		SearchNearBy map = pickHomeAddress();
		((EditText) map.findViewById(R.id.address)).setText("Lonavala");
		map.findViewById(R.id.find).performClick();
		// Find geocodes the typed place. The wait ends once the camera target leaves latitude 0,
		// where it stays while nothing is found, as the refused-places test checks.
		tab = AppHost.run(tab, 5000, a -> map.map.getCameraPosition().target.latitude != 0);
		assertEquals(18.7546, map.map.getCameraPosition().target.latitude, 1e-9);

		// Tapping the map places one marker titled Address, whose snippet is the address found for
		// that point. Its info window sends the address parts back to the form.
		map.map.clickMap(new LatLng(18.7550, 73.4060));
		tab = AppHost.run(tab, 5000, a -> !map.map.getMarkers().isEmpty());
		Marker address = map.map.getMarkers().get(0);
		assertEquals("Address", address.getTitle());
		assertTrue(address.getSnippet(), address.getSnippet().contains("Lonavala"));
		map.map.clickMarker(address);
		map.map.clickInfoWindow(address);
		waitFor(AddRecord.class);
		java.util.List<String> form = AppHost.visibleTexts(tab);
		assertTrue(form.toString(), form.containsAll(java.util.Arrays.asList("Asha", "Old Mumbai Pune Highway", "Lonavala", "Maharashtra", "India", "410401")));

		// The first group is picked from the group screen before the save, and the save returns to
		// the list.
		child().findViewById(R.id.add_group).performClick();
		waitFor(Expandable_list.class);
		AdapterView<?> groups = ((Expandable_list) child()).expandableList;
		groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
		waitFor(AddRecord.class);
		Tab.saveCriteriaButton.performClick();
		waitFor(List.class);
		// The stored coordinates are those of the tapped point, 18.7550 and 73.4060, not the
		// geocoded camera target of 18.7546.
		LocalDatabase db = new LocalDatabase(tab);
		db.open();
		String[] row = db.getContactDetails("select first_name,last_name,home_address_city,home_address_latitude,home_address_longitude from contacts where first_name='Asha'");
		assertEquals("Lonavala", row[1]);
		assertEquals(18.755, Double.parseDouble(row[2]), 1e-9);
		assertEquals(73.406, Double.parseDouble(row[3]), 1e-9);
	}

	@Test
	public void placesTheMapsCannotFindAreRefused() throws Exception {
		SearchNearBy map = pickHomeAddress();
		((EditText) map.findViewById(R.id.address)).setText("Atlantis");
		map.findViewById(R.id.find).performClick();
		tab = AppHost.run(tab, 5000, a -> AppHost.visibleTexts(a).contains("Please Enter valid address"));
		assertTrue(AppHost.visibleTexts(tab).contains("Please Enter valid address"));
		((EditText) map.findViewById(R.id.address)).setText("Old Mumbai");
		map.findViewById(R.id.find).performClick();
		tab = AppHost.run(tab, 5000, a -> AppHost.visibleTexts(a).contains("Enter only city,state and country name"));
		assertTrue(AppHost.visibleTexts(tab).contains("Enter only city,state and country name"));
		assertEquals(0, map.map.getCameraPosition().target.latitude, 0);

		// A contact without a work place cannot be shown there.
		Tab.backFromCriteriaButton.performClick();
		waitFor(AddRecord.class);
		// Two backs: first from the map to the form, then from the form to the list.
		Tab.backFromCriteriaButton.performClick();
		waitFor(List.class);
		openContact("Sunil Deshmukh");
		child().findViewById(R.id.workAddressPin).performClick();
		// The never-true condition gives the app the full 500 ms; the detail stays hosted because
		// no map opens.
		tab = AppHost.run(tab, 500, a -> false);
		assertTrue(AppHost.visibleTexts(tab).contains("Sorry Location could not be traced"));
		assertTrue(child() instanceof Detail);
	}

	/**
	 * Waits until the country spinner has an adapter, meaning the countries are loaded, because
	 * tests read search.countries right away.
	 */
	SearchByLocation byLocation() throws Exception {
		menu(R.id.search_by_location);
		tab = AppHost.run(tab, 5000, a -> child() instanceof SearchByLocation && ((SearchByLocation) child()).countrySpinner.getAdapter() != null);
		return (SearchByLocation) child();
	}

	@Test
	public void searchByLocationListsTheContactsOfThePlaceChosen() throws Exception {
		SearchByLocation search = byLocation();
		assertEquals(java.util.Arrays.asList("Select Country", "India"), search.countries);
		// Index 1 is the first real country after the "Select Country" prompt, and choosing it
		// loads that country's states into search.states.
		search.countrySpinner.setSelection(1);
		tab = AppHost.run(tab, 2000, a -> search.states.size() > 1);
		assertEquals(java.util.Arrays.asList("Select State", "Goa", "Karnataka", "Maharashtra"), search.states);
		// Index 3 is the third state after the prompt; the short run lets the selection settle
		// before the search.
		search.stateSpinner.setSelection(3);
		tab = AppHost.run(tab, 200, a -> false);
		search.searchButton.performClick();
		waitFor(List.class);
		java.util.List<String> texts = AppHost.visibleTexts(tab);
		// The list heading names the state, the country and the address kind, and a contact living
		// elsewhere is left out.
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Maharashtra : India (Home)", "Kiran Patil", "Meera Joshi", "Sunil Deshmukh")));
		assertFalse(texts.contains("Priya Nair"));

		// Work places anywhere in the country, narrowing the list shown.
		SearchByLocation work = byLocation();
		// The work address button switches the search to work places; no state is chosen here,
		// only the country.
		work.findViewById(R.id.work_address_button).performClick();
		work.countrySpinner.setSelection(1);
		tab = AppHost.run(tab, 2000, a -> work.states.size() > 1);
		work.searchButton.performClick();
		waitFor(List.class);
		texts = AppHost.visibleTexts(tab);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("India (Work)", "Kiran Patil", "Meera Joshi")));
		assertFalse(texts.contains("Sunil Deshmukh"));
	}

	@Test
	public void searchByLocationMessages() throws Exception {
		SearchByLocation search = byLocation();
		// Searching with nothing chosen gives a prompt instead of a search, and so does touching
		// the state spinner before a country is chosen.
		search.searchButton.performClick();
		assertTrue(AppHost.visibleTexts(tab).contains("Please select country."));
		// Action 0 is ACTION_DOWN at (1, 1); a touch, not a selection, is what brings up the
		// message.
		search.stateSpinner.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 1, 1, 0));
		assertTrue(AppHost.visibleTexts(tab).contains("Please select country first."));

		// No contact with a country.
		LocalDatabase db = new LocalDatabase(tab);
		db.open();
		// Blanking every contact's countries leaves the country list with only its prompt.
		// Touching it then reports that no country was found, and the screen stays open.
		db.execSql("update contacts set home_address_country='', work_address_country=''");
		// Going back to the list and reopening makes the screen load its countries from the
		// changed table.
		Tab.backFromCriteriaButton.performClick();
		waitFor(List.class);
		SearchByLocation empty = byLocation();
		assertEquals(java.util.Arrays.asList("Select Country"), empty.countries);
		empty.countrySpinner.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 1, 1, 0));
		assertTrue(AppHost.visibleTexts(tab).contains("No country found"));
		assertTrue(child() instanceof SearchByLocation);
	}
}
