/*
 * Robolectric tests of LocalDatabase. Before each test a store is opened on the test application,
 * rows are written with raw SQL through helpers shaped like what login and sync store, and the
 * store's read, filter and update methods are checked against those rows. Most reads are scoped to
 * the community of the last logged user, so most tests first call logIn, usually with company 7.
 * Rows written for company 9 show that other communities are left out.
 */
package com.cybevan.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.cybevan.contacts.AddRecord;
import com.cybevan.contacts.Tab;
import com.quabetra.CommunityItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

	/**
	 * Opened anew by openStore before every test; each test uses only this instance.
	 */
	LocalDatabase store;

	@Before
	public void openStore() {
		store = new LocalDatabase(RuntimeEnvironment.getApplication());
		store.open();
	}

	/** The users row LoginSyncTask writes after a login: marks every other row, then inserts this one as last logged. */
	void logIn(int userId, String email, int companyId, String authNo, String companyName, String session, String password) {
		store.markNoUserLoggedIn();
		// The password goes in through encrypt, and getUserCredentials later hands it back for
		// decrypt. The other arguments are pasted into the SQL unescaped, so they must hold no
		// single quote.
		store.execSql("insert into users (user_id,email,password,first_name,last_name,company_name,company_id,company_auth_no,session,last_logged_user) values('"
				+ userId + "','" + email + "','" + LocalDatabase.encrypt(password) + "','Ann','Lee','" + companyName + "','" + companyId + "','" + authNo + "','" + session + "','true')");
	}

	void setting(String field, String value, int campId) {
		// campId is written as a number; the other two values are quoted text.
		store.execSql("Insert into Setting_master(setting_field,setting_value,setting_camp_id) values('" + field + "','" + value + "'," + campId + ")");
	}

	void contact(int id, String first, int companyId, String homeState, String homeCountry, String workCountry) {
		// The company id goes into user_id, the column the contact filters scope by. Every contact
		// gets last name X, phone 555, no image and status 1.
		store.execSql("insert into contacts (contact_id,first_name,last_name,phone_mobile,profile_image,home_address_state,home_address_country,work_address_country,user_id,status) values("
				+ id + ",'" + first + "','X','555','',"
				+ "'" + homeState + "','" + homeCountry + "','" + workCountry + "'," + companyId + ",1)");
	}

	void event(int id, String start, String end, int companyId) {
		// Every event gets category name 3 and the name Trek plus its id, so event 1 is Trek 1.
		store.execSql("insert into Event_master(event_id,event_name,company_id,event_date_start,event_date_end,event_category_name) values("
				+ id + ",'Trek " + id + "'," + companyId + ",'" + start + "','" + end + "','3')");
	}

	/**
	 * getContactsList gives null when nothing matches; a null list turns into an empty list of
	 * ids.
	 */
	ArrayList<Integer> ids(ArrayList<ContactItem> contacts) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		if (contacts != null) {
			for (ContactItem contact : contacts) {
				ids.add(contact.getId());
			}
		}
		return ids;
	}

	/**
	 * One filter chip as a single-key map: the key is the chip kind (country, category or nearby)
	 * and the value is its label.
	 */
	HashMap<String, String> filter(String key, String value) {
		HashMap<String, String> filter = new HashMap<String, String>();
		filter.put(key, value);
		return filter;
	}

	// ---- what login stores, and what the start and login screens read back

	@Test
	public void sessionOfLastLoginIsReadBackUntilLogout() {
		logIn(21, "ann@acme.com", 7, "AUTH7", "Acme", "S-1", "secret");

		// The session written by logIn is the active one, and that session leads back to the
		// company id and auth number; getLastLoggedUser adds the company name.
		assertEquals("S-1", store.getActiveSession());
		assertArrayEquals(new String[] { "7", "AUTH7" }, store.getCompanyAuthBySession("S-1"));
		assertArrayEquals(new String[] { "7", "AUTH7", "Acme" }, store.getLastLoggedUser("true"));

		// Setting every session to 0 is what a logout leaves. The active session then reads back
		// as 0, not null, and the last logged user is still found by its flag.
		store.execSql("update users set session='0'");
		assertEquals("0", store.getActiveSession());
		assertArrayEquals(new String[] { "7", "AUTH7", "Acme" }, store.getLastLoggedUser("true"));
	}

	@Test
	public void communityListHasHeaderThenLastLoggedCommunity() {
		logIn(21, "ann@acme.com", 7, "AUTH7", "Acme", "S-1", "a");
		logIn(22, "ann@zeta.com", 9, "AUTH9", "Zeta", "S-2", "b");

		// Two logins give three items: a header item with an empty authNo first, then the last
		// logged community (Zeta, company 9), then the earlier one. countCommunities counts only
		// the two real rows.
		ArrayList<CommunityItem> communities = store.getCommunityList();
		assertEquals(3, communities.size());
		assertEquals("", communities.get(0).authNo);
		assertEquals("9", communities.get(1).userId);
		assertEquals("AUTH9", communities.get(1).authNo);
		assertEquals("Zeta", communities.get(1).companyName);
		assertEquals("7", communities.get(2).userId);
		assertEquals(2, store.countCommunities());
	}

	@Test
	public void loginIsFreshOnlyForAnEmailNotStoredInTheCommunity() {
		logIn(21, "ann@acme.com", 7, "AUTH7", "Acme", "S-1", "a");

		assertEquals(0, store.getFreshCallFlag("Ann@acme.com", "AUTH7"));
		assertEquals(1, store.getFreshCallFlag("bob@acme.com", "AUTH7"));
		assertEquals(1, store.getFreshCallFlag("ann@acme.com", "AUTH9"));
	}

	@Test
	public void rememberedLoginGivesBackTheTypedPassword() {
		// A quote in the password still inserts, because only its encrypted form goes into the
		// SQL.
		logIn(21, "ann@acme.com", 7, "AUTH7", "Acme", "S-1", "it's s3cret");
		store.updateRememberOption(1);

		assertEquals(1, store.getRememberOption("7"));
		String[] credentials = store.getUserCredentials("7");
		assertEquals("ann@acme.com", credentials[0]);
		assertNotEquals("it's s3cret", credentials[1]);
		assertEquals("it's s3cret", LocalDatabase.decrypt(credentials[1]));
		// A company with no stored user gives null, not an empty pair.
		assertNull(store.getUserCredentials("9"));
	}

	@Test
	public void encryptedPasswordRoundTripsAndForeignTextIsRejected() {
		String sealed = LocalDatabase.encrypt("pässword");

		assertEquals("pässword", LocalDatabase.decrypt(sealed));
		// Encrypting the same text twice gives different results, yet each decrypts back; text
		// that was never encrypted decrypts to null.
		assertNotEquals(sealed, LocalDatabase.encrypt("pässword"));
		assertNull(LocalDatabase.decrypt("not a sealed text"));
	}

	@Test
	public void loginPasswordIsSentAsHexSha1() {
		// The SHA-1 of abc, as 40 lower-case hex characters.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", LocalDatabase.sha1Hex("abc"));
	}

	// ---- contact list filters

	@Test
	public void countryChipMatchesHomeOrWorkCountryAndState() {
		logIn(21, "ann@acme.com", 7, "AUTH7", "Acme", "S-1", "a");
		contact(1, "Amy", 7, "Ohio", "USA", "India");
		contact(2, "Bob", 7, "Texas", "USA", "USA");
		contact(3, "Cal", 7, "Kerala", "India", "USA");
		contact(4, "Dan", 9, "Ohio", "USA", "USA");

		// Country chips read Country (Home) or Country (Work), optionally with State : in front,
		// and the country matches regardless of case. USA (Home) keeps 1 and 2, but not 3, whose
		// home is India, nor 4, which belongs to company 9. usa (Work) keeps 2 and 3, and Ohio :
		// USA (Home) keeps only 1.
		ArrayList filters = new ArrayList();
		filters.add(filter("country", "USA (Home)"));
		assertEquals("[1, 2]", ids(store.getContactsList(store.buildContactFilterQuery(filters))).toString());

		filters.set(0, filter("country", "usa (Work)"));
		assertEquals("[2, 3]", ids(store.getContactsList(store.buildContactFilterQuery(filters))).toString());

		filters.set(0, filter("country", "Ohio : USA (Home)"));
		assertEquals("[1]", ids(store.getContactsList(store.buildContactFilterQuery(filters))).toString());
	}

	@Test
	public void groupChipsMatchByNameOrByNameUnderParentAndNarrowTogether() {
		logIn(21, "ann@acme.com", 7, "AUTH7", "Acme", "S-1", "a");
		contact(1, "Amy", 7, "Ohio", "USA", "");
		contact(2, "Bob", 7, "Ohio", "India", "");
		contact(3, "Cal", 7, "Ohio", "USA", "");
		// The doubled quote stores O'Hare Club; the category chip later carries the name with a
		// plain single quote.
		store.execSql("insert into groups (group_id,name,parent_id,status,user_id) values(10,'O''Hare Club',0,1,7)");
		store.execSql("insert into groups (group_id,name,parent_id,status,user_id) values(11,'Juniors',10,1,7)");
		store.execSql("insert into groups (group_id,name,parent_id,status,user_id) values(12,'Juniors',20,1,7)");
		// Link rows hold link id, group id, contact id, company id, parent id, two empty texts and
		// status. So Amy and Bob join O'Hare Club, Bob is also in Juniors under parent 10, and Cal
		// is in the other Juniors under parent 20.
		store.execSql("insert into contact_groups values(1,10,1,7,0,'','',1)");
		store.execSql("insert into contact_groups values(2,10,2,7,0,'','',1)");
		store.execSql("insert into contact_groups values(3,11,2,7,10,'','',1)");
		store.execSql("insert into contact_groups values(4,12,3,7,20,'','',1)");

		ArrayList filters = new ArrayList();
		filters.add(filter("category", "O'Hare Club"));
		assertEquals("[1, 2]", ids(store.getContactsList(store.buildContactFilterQuery(filters))).toString());

		// Name(parentId) picks a group by name and parent: Juniors(10) matches group 11 only, so
		// Cal, linked to the Juniors under parent 20, is left out.
		filters.set(0, filter("category", "Juniors(10)"));
		assertEquals("[2]", ids(store.getContactsList(store.buildContactFilterQuery(filters))).toString());

		filters.set(0, filter("category", "O'Hare Club"));
		filters.add(filter("country", "USA (Home)"));
		filters.add(filter("nearby", "Near Me (2.5 K.M.)"));
		// Chips of different kinds narrow together. O'Hare Club gives 1 and 2 and USA (Home) gives
		// 1 and 3, so only 1 remains, and adding the nearby chip leaves it in place.
		assertEquals("[1]", ids(store.getContactsList(store.buildContactFilterQuery(filters))).toString());

		filters.set(1, filter("country", "Peru (Home)"));
		// When nothing matches at all the result is null, not an empty list.
		assertNull(store.getContactsList(store.buildContactFilterQuery(filters)));
	}

	@Test
	public void contactDetailsJoinTheNameAndKeepTheOtherColumnsInOrder() {
		logIn(21, "ann@acme.com", 7, "AUTH7", "Acme", "S-1", "a");
		contact(1, "Amy", 7, "Ohio", "USA", "India");

		String[] details = store.getContactDetails("select first_name,last_name,email,home_address_state,home_address_country from contacts where contact_id=1");
		// Five selected columns give four strings: first and last name joined with a space, then
		// email, which was never set and reads back as an empty string, then state and country.
		assertArrayEquals(new String[] { "Amy X", "", "Ohio", "USA" }, details);
		assertNull(store.getContactDetails("select first_name,last_name from contacts where contact_id=99"));
	}

	@Test
	public void newContactIsStoredForUploadWithItsGroupsAndIsoBirthdate() {
		logIn(21, "ann@acme.com", 7, "AUTH7", "Acme", "S-1", "a");
		setting("date_format", "d-m-Y", 7);
		contact(5, "Amy", 7, "Ohio", "USA", "");
		store.execSql("insert into groups (group_id,name,parent_id,status,user_id) values(11,'Juniors',10,1,7)");
		// saveNewContact takes its input from the static fields of Tab and AddRecord, so the test
		// fills them first. selectedGroups is static and is cleared so that only this group is
		// linked.
		Tab.firstName = "Zed";
		Tab.lastName = "Quinn";
		Tab.birthdate = "07-03-1990";
		Tab.mobileNo = "777";
		Tab.homeCountry = "Peru";
		AddRecord.pendingPhotoFileName = "Zed_1.jpg";
		AddRecord.selectedGroups.clear();
		AddRecord.selectedGroups.add("Juniors(10)");

		store.saveNewContact();

		String[] row = store.queryRow("select contact_id,first_name,birthdate,profile_image,home_address_country,status,user_id from contacts where first_name='Zed'");
		// The new id 6 follows the existing contact 5. The birthdate typed in the community's
		// d-m-Y format is stored as 1990-03-07, and status 2 with company 7 marks a contact of
		// this community waiting for upload.
		assertArrayEquals(new String[] { "6", "Zed", "1990-03-07", "Zed_1.jpg", "Peru", "2", "7" }, row);
		Cursor link = store.rawQuery("select * from contact_groups where status=2 AND user_id=7");
		assertTrue(link.moveToFirst());
		// The link joins group 11, the Juniors whose parent is 10 as the chip Juniors(10) says, to
		// contact 6, with parent 10 and status 2.
		assertEquals(11, link.getInt(1));
		assertEquals(6, link.getInt(2));
		assertEquals(10, link.getInt(4));
		link.close();
	}

	// ---- event flags and counts

	@Test
	public void attendingAndFavouriteChangedHereAreQueuedForSyncUntilReset() {
		logIn(21, "ann@acme.com", 7, "AUTH7", "Acme", "S-1", "a");
		event(1, "2030-01-01 10:00:00", "2030-01-02", 7);
		event(2, "2030-01-05 10:00:00", "2030-01-05", 7);

		store.setAttending(1, 1);
		store.updateFavorite(1, 1);
		// Only event 1 is changed, so the queue query for company 7 finds one row;
		// resetServerStatus then clears the flag on every event.
		store.updateServerStatus(1, 1);
		assertEquals(1, store.getAttendedStatus(1));
		assertEquals(1, store.getFavoriteStatus(1));
		assertEquals(0, store.getAttendedStatus(2));
		Cursor queued = store.rawQuery("select event_id,attended,is_Favorite from event_master where server_status=1 AND company_id=7");
		assertEquals(1, queued.getCount());
		queued.close();

		store.resetServerStatus();
		queued = store.rawQuery("select event_id from event_master where server_status=1");
		assertEquals(0, queued.getCount());
		queued.close();
	}

	@Test
	public void serverCountsAndCoverAreKeptPerEvent() {
		event(1, "2030-01-01 10:00:00", "", 7);

		// The reads show the event id is the last argument: event 1 gets 4 attending, 9 gallery
		// images and 2 reviews. The cover call likewise takes the index first. No login is needed,
		// since these reads go by event id alone.
		store.updateEventCounts(4, 9, 2, 1);
		store.updateEventCover(7, 1);

		assertEquals(4, store.getAttendingCount(1));
		assertEquals(9, store.getGalleryCount(1));
		assertEquals(2, store.getReviewCount(1));
		assertEquals(7, store.getCoverIndex(1));
	}

	@Test
	public void deviceCalendarLinkIsStoredAndCleared() {
		// No event row 1 is inserted, yet the link is still stored and read back; once cleared,
		// the id reads as 0.
		store.setCalendarEventId(1, 555L);

		assertTrue(store.isEventInCalendar(1));
		assertEquals(555L, store.getCalendarEventId(1));
		store.clearCalendarEventId(1);
		assertFalse(store.isEventInCalendar(1));
		assertEquals(0L, store.getCalendarEventId(1));
	}

	@Test
	public void calendarDayCountsSplitUpcomingFromPastLikeTheLists() {
		logIn(21, "ann@acme.com", 7, "AUTH7", "Acme", "S-1", "a");
		event(1, "2024-05-01 09:00:00", "2024-05-01", 7);
		event(2, "2024-05-01 18:00:00", "2024-05-03", 7);
		event(3, "2024-05-01 20:00:00", "", 7);
		event(4, "2024-05-01 20:00:00", "", 9);
		// Against now, 2024-05-02 12:00, event 1 ended on May 1, and event 3 has no end date and
		// started before now, so both are past. Event 2 runs to May 3 and is upcoming, and event 4
		// belongs to company 9 and is never counted. That gives 1 upcoming (true) and 2 past
		// (false).
		String now = "2024-05-02 12:00:00";

		assertEquals(1, store.countEventsOnDate("2024-05-01", now, true));
		assertEquals(2, store.countEventsOnDate("2024-05-01", now, false));
		assertTrue(store.isEventOver("2024-05-01 09:00:00", "2024-05-01"));
		// With an empty end date the start decides, so a start in 2999 is not over.
		assertFalse(store.isEventOver("2999-01-01 09:00:00", ""));
	}

	@Test
	public void categoryListStartsWithAllOrSaysNoneFound() {
		logIn(21, "ann@acme.com", 7, "AUTH7", "Acme", "S-1", "a");
		// With no events the list holds only the placeholder; with one event it starts with All
		// Treks, followed by the event's category name 3.
		assertEquals("[No Category found]", store.getEventCategories().toString());

		event(1, "2030-01-01 10:00:00", "", 7);
		assertEquals("[All Treks, 3]", store.getEventCategories().toString());
	}

	// ---- settings

	@Test
	public void settingsMapHoldsOnlyTheLoggedCommunity() {
		logIn(21, "ann@acme.com", 7, "AUTH7", "Acme", "S-1", "a");
		setting("Events", "1", 7);
		setting("Events", "0", 9);
		setting("Gallery", "0", 9);

		// The map keeps only company 7, so Events is 1 and Gallery, set only for company 9, is
		// absent. getSettingValue reads any community by its id and gives null for a field never
		// set.
		HashMap<String, String> settings = store.getSettingsMap();
		assertEquals("1", settings.get("Events"));
		assertFalse(settings.containsKey("Gallery"));
		assertEquals("0", store.getSettingValue("Events", "9"));
		assertNull(store.getSettingValue("About Us", "7"));
	}

	@Test
	public void serverDateFormatBecomesJavaPattern() {
		setting("date_format", "d-m-Y", 1);
		setting("date_format", "Y-m-d", 2);
		setting("date_format", "m-d-Y", 3);

		// The server's d, m and Y letters become dd, MM and yyyy in the same order; a community
		// with no date_format setting, 4 here, gets yyyy-MM-dd.
		assertEquals("dd-MM-yyyy", store.getDateFormat("1"));
		assertEquals("yyyy-MM-dd", store.getDateFormat("2"));
		assertEquals("MM-dd-yyyy", store.getDateFormat("3"));
		assertEquals("yyyy-MM-dd", store.getDateFormat("4"));
	}

	@Test
	public void localSettingsAreOnUntilSwitchedOff() {
		logIn(21, "ann@acme.com", 7, "AUTH7", "Acme", "S-1", "a");
		// Before any local settings row exists, a setting reads as true.
		assertEquals("true", store.getLocalSetting("event_invitation", "7"));
		assertFalse(store.hasLocalSettings());

		store.insertDefaultSettings();
		store.updateLocalSetting("event_invitation", "false");

		assertTrue(store.hasLocalSettings());
		assertEquals("false", store.getLocalSetting("event_invitation", "7"));
		assertEquals("true", store.getLocalSettingsMap().get("event_reminder"));
		// insertDefaultSettings writes four settings, all true; afterwards only the switched-off
		// event_invitation reads false.
		assertEquals(4, store.getLocalSettingsMap().size());
	}

	// ---- notifications

	@Test
	public void pushMessagesAreListedNewestFirstForTheLoggedCommunity() {
		logIn(21, "ann@acme.com", 7, "AUTH7", "Acme", "S-1", "a");
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// With no notifications the result is null rather than an empty list.
		assertNull(store.loadNotifications(activity));

		// The description goes into the SQL as written, so the caller doubles its quote and it is
		// stored as Today's trek.
		store.insertNotification("general", "Today''s trek", "7");
		store.execSql("update Notification_master set notification_date='2020-01-01 00:00:00'");
		store.insertNotification("event_reminder", "Later", "7");
		store.insertNotification("general", "Elsewhere", "9");

		NotificationList list = store.loadNotifications(activity);
		// Company 9's message is left out, giving 2. The first message was back-dated to 2020, so
		// the later event_reminder is newest and comes first, and getItem gives its title.
		assertEquals(2, list.getCount());
		assertEquals("event_reminder", list.getItem(0));
		assertEquals("Today's trek", store.queryRow("select description from Notification_master where title='general' and company_id=7")[0]);
	}
}
