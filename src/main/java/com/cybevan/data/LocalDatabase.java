package com.cybevan.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.cybevan.contacts.AddRecord;
import com.cybevan.contacts.R;
import com.cybevan.contacts.Tab;
import com.google.android.gms.maps.model.LatLng;
import com.quabetra.AppConfig;
import com.quabetra.CommunityItem;
import com.quabetra.TextPair;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's local store over the schema of DatabaseHelper, plus the file, network and dialog
 * helpers the screens share. The logged-in user is the users row with last_logged_user='true', and
 * the current community is that row's company_id.
 */
public class LocalDatabase {

	/** company_id of the logged-in user, for use inside SQL. */
	private static final String CURRENT_COMPANY = "(select company_id from users where last_logged_user='true')";
	/**
	 * Starts with a space because it is appended straight after a table name. When no row carries
	 * the flag, queries using it find nothing.
	 */
	private static final String CURRENT_USER = " where last_logged_user='true'";
	/** Key of the stored-password cipher (AES-128). */
	private static final byte[] APP_KEY = "k7#Qm2!vLx9@Rt4p".getBytes();
	/**
	 * The local settings insertDefaultSettings creates for a community, each starting as
	 * LOCAL_SETTING_DEFAULT.
	 */
	private static final String[] LOCAL_SETTING_FIELDS = { "all_favorite_event", "all_attending_event", "event_invitation", "event_reminder" };
	/** Value of a local setting the community has not stored yet. */
	private static final String LOCAL_SETTING_DEFAULT = "true";

	private final Context context;
	private DatabaseHelper helper;
	private SQLiteDatabase db;

	public LocalDatabase(Context context) {
		this.context = context;
	}

	/**
	 * Must run before any query, because db is null until then; each call opens a new helper.
	 */
	public void open() {
		helper = new DatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	// ---- SQL as given by the callers

	/** Runs one statement that returns no rows. */
	public void execSql(String sql) {
		db.execSQL(sql);
	}

	/** Runs one statement that returns no rows, with its ? placeholders bound to args. */
	public void execSql(String sql, Object[] args) {
		db.execSQL(sql, args);
	}

	public Cursor rawQuery(String sql) {
		return db.rawQuery(sql, null);
	}

	/** The first row's columns as text, or null when there is no row. */
	public String[] queryRow(String sql) {
		// Every column is read with getString, so numbers come back as their text.
		Cursor cursor = db.rawQuery(sql, null);
		String[] row = null;
		if (cursor.moveToFirst()) {
			row = new String[cursor.getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = cursor.getString(i);
			}
		}
		cursor.close();
		return row;
	}

	// ---- small query helpers

	private String queryString(String sql, String... args) {
		// Null both when no row matches and when the first column holds NULL.
		Cursor cursor = db.rawQuery(sql, args);
		String value = null;
		if (cursor.moveToFirst()) {
			value = cursor.getString(0);
		}
		cursor.close();
		return value;
	}

	/**
	 * A missing row and a NULL value both read as 0, so callers cannot tell them from a stored 0.
	 */
	private int queryInt(String sql, String... args) {
		Cursor cursor = db.rawQuery(sql, args);
		int value = 0;
		if (cursor.moveToFirst()) {
			value = cursor.getInt(0);
		}
		cursor.close();
		return value;
	}

	/** First column of every row, in order. */
	private ArrayList<String> queryStrings(String sql, String... args) {
		// An empty result gives an empty list, never null.
		Cursor cursor = db.rawQuery(sql, args);
		ArrayList<String> values = new ArrayList<String>();
		while (cursor.moveToNext()) {
			values.add(cursor.getString(0));
		}
		cursor.close();
		return values;
	}

	/** Bind values as the callers' concatenation would have written them; null stays "null". */
	private static String arg(Object value) {
		// Every argument binds as text. String.valueOf turns null into "null", so a null id
		// matches only rows holding that text.
		return String.valueOf(value);
	}

	/** Text a caller escaped for an SQL literal ('' for '), back to plain text for binding. */
	private static String literalText(String value) {
		// Bound parameters need no escaping, so doubled quotes are undone before binding: "it''s"
		// is stored as "it's".
		return value == null ? null : value.replace("''", "'");
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private String currentCompanyId() {
		return queryString("select company_id from users" + CURRENT_USER);
	}

	private static String now() {
		// Zero-padded, fixed-width fields, so comparing two such strings as text orders them by
		// time; the event and notification queries rely on this.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---- users and sessions

	/** Session id of the logged-in user; "0" when nobody is logged in. */
	public String getActiveSession() {
		String session = queryString("select session from users" + CURRENT_USER);
		return session == null ? "0" : session;
	}

	/** [company id, auth number, company name] of the users row whose last_logged_user is flag. */
	public String[] getLastLoggedUser(String flag) {
		// flag is bound as text, so pass "true" or "false" as stored.
		Cursor cursor = db.rawQuery("select company_id,company_auth_no,company_name from users where last_logged_user=?", new String[] { arg(flag) });
		String[] user = null;
		if (cursor.moveToFirst()) {
			user = new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2) };
		}
		cursor.close();
		return user;
	}

	/** [company id, auth number] of the user holding this session. */
	public String[] getCompanyAuthBySession(String session) {
		Cursor cursor = db.rawQuery("select company_id,company_auth_no from users where session=?", new String[] { arg(session) });
		String[] user = null;
		if (cursor.moveToFirst()) {
			user = new String[] { cursor.getString(0), cursor.getString(1) };
		}
		cursor.close();
		return user;
	}

	public int countUsers() {
		return queryInt("select count(*) from users");
	}

	public int countCommunities() {
		return queryInt("select count(distinct company_id) from users");
	}

	/**
	 * The stored communities, last logged first, behind a header entry at index 0 whose empty auth
	 * number stands for "nothing picked".
	 */
	public ArrayList<CommunityItem> getCommunityList() {
		ArrayList<CommunityItem> communities = new ArrayList<CommunityItem>();
		CommunityItem header = new CommunityItem();
		header.userId = "";
		header.authNo = "";
		header.companyName = "Select Company Key";
		communities.add(header);
		// One row per community. max(last_logged_user='true') is 1 for the community whose user is
		// logged in, so it comes first and the rest follow by name; with that single max() SQLite
		// takes the other columns from the row holding the maximum.
		Cursor cursor = db.rawQuery("select company_id,company_auth_no,company_name from users group by company_id order by max(last_logged_user='true') desc,company_name", null);
		while (cursor.moveToNext()) {
			CommunityItem community = new CommunityItem();
			community.userId = cursor.getString(0);
			// A null auth number becomes "", the same value the header uses for "nothing picked".
			community.authNo = text(cursor.getString(1));
			community.companyName = text(cursor.getString(2));
			communities.add(community);
		}
		cursor.close();
		return communities;
	}

	/** 1 when this email has no stored login in the community (the server then sends everything), else 0. */
	public int getFreshCallFlag(String email, String companyAuthNo) {
		// COLLATE NOCASE makes the email match ignore ASCII letter case.
		int stored = queryInt("select count(*) from users where email=? COLLATE NOCASE and company_auth_no=?", arg(email), arg(companyAuthNo));
		return stored == 0 ? 1 : 0;
	}

	/** [email, encrypted password] stored for the community. */
	public String[] getUserCredentials(String companyId) {
		Cursor cursor = db.rawQuery("select email,password from users where company_id=?", new String[] { arg(companyId) });
		String[] credentials = null;
		if (cursor.moveToFirst()) {
			credentials = new String[] { cursor.getString(0), cursor.getString(1) };
		}
		cursor.close();
		return credentials;
	}

	public int getRememberOption(String companyId) {
		return queryInt("select remember_option from users where company_id=?", arg(companyId));
	}

	public void updateRememberOption(int option) {
		// Only the logged-in user's row changes; with nobody logged in, nothing is updated.
		db.execSQL("update users set remember_option=?" + CURRENT_USER, new Object[] { option });
	}

	public void markNoUserLoggedIn() {
		// Afterwards no row carries the flag, so getActiveSession returns "0" and the CURRENT_USER
		// queries find nothing.
		db.execSQL("update users set last_logged_user='false'");
	}

	public void deleteUsers(String companyId) {
		db.execSQL("delete from users where company_id=?", new Object[] { arg(companyId) });
	}

	public int getUserId() {
		return queryInt("select user_id from users" + CURRENT_USER);
	}

	public String getUserFullName(int userId) {
		// ifnull keeps one missing name part from turning the whole result NULL; with both missing
		// the result is a single space.
		return queryString("select ifnull(first_name,'')||' '||ifnull(last_name,'') from users where user_id=?", arg(userId));
	}

	public String getUserPassword() {
		return queryString("select password from users" + CURRENT_USER);
	}

	public String getCompanyAuthNo() {
		return queryString("select company_auth_no from users" + CURRENT_USER);
	}

	public String getCompanyName(String companyId) {
		return queryString("select company_name from users where company_id=?", arg(companyId));
	}

	public String getLastUpdatedDate() {
		return queryString("select last_updated_date from users" + CURRENT_USER);
	}

	/** The logged-in user's profile image file name; "" when there is none. */
	public String getUserProfileImage() {
		return text(queryString("select profile_image from users" + CURRENT_USER));
	}

	public void updateProfileImage(String fileName, int userId) {
		db.execSQL("update users set profile_image=? where user_id=?", new Object[] { fileName, userId });
	}

	/** Cover of the profile: 0-6 a built-in picture, 7 the user's own cover8.jpg. */
	public int getUserCoverImage() {
		return queryInt("select cover_image from users" + CURRENT_USER);
	}

	public void updateCoverImage(int cover) {
		db.execSQL("update users set cover_image=?" + CURRENT_USER, new Object[] { cover });
	}

	/**
	 * The logged-in user's first name, last name, birthdate, email, address, zip, contact number,
	 * website, job title, department, facebook, twitter and linkedin urls.
	 */
	public String[] getUserProfileDetails() {
		return queryRow("select first_name,last_name,birthdate,email,address,zip,contact_number,website_url,job_title,department,facebook_url,twitter_url,linked_in_url from users" + CURRENT_USER);
	}

	/**
	 * Values, already escaped for SQL literals: first name, last name, birthdate (yyyy-MM-dd), job
	 * title, department, address, zip, contact number, facebook, twitter and linkedin urls.
	 */
	public void updateUserProfile(int userId, String[] values) {
		// values must hold the eleven fields in the order of the placeholders below; userId goes
		// last for the where clause.
		Object[] args = new Object[values.length + 1];
		for (int i = 0; i < values.length; i++) {
			args[i] = literalText(values[i]);
		}
		args[values.length] = userId;
		db.execSQL("update users set first_name=?,last_name=?,birthdate=?,job_title=?,department=?,address=?,zip=?,contact_number=?,facebook_url=?,twitter_url=?,linked_in_url=? where user_id=?", args);
	}

	// ---- server settings (Setting_master)

	public String getSettingValue(String field, String campId) {
		return queryString("select setting_value from Setting_master where setting_field=? and setting_camp_id=?", arg(field), arg(campId));
	}

	/** Every setting of the current community, field to value. */
	public HashMap<String, String> getSettingsMap() {
		HashMap<String, String> settings = new HashMap<String, String>();
		// CURRENT_COMPANY is a subquery, so this follows whoever is logged in when it runs.
		Cursor cursor = db.rawQuery("select setting_field,setting_value from Setting_master where setting_camp_id=" + CURRENT_COMPANY, null);
		while (cursor.moveToNext()) {
			settings.put(cursor.getString(0), cursor.getString(1));
		}
		cursor.close();
		return settings;
	}

	public boolean hasSettingValue(String value) {
		return queryInt("select count(*) from Setting_master where setting_value=?", arg(value)) > 0;
	}

	public void deleteSettings(String campId) {
		db.execSQL("delete from Setting_master where setting_camp_id=?", new Object[] { arg(campId) });
	}

	public String getAuthNo(String companyId) {
		return getSettingValue("auth_no", companyId);
	}

	public String getCompanyLogo(String companyId) {
		return getSettingValue("company_logo", companyId);
	}

	public String getCompanyNameSetting() {
		return queryString("select setting_value from Setting_master where setting_field='company_name' and setting_camp_id=" + CURRENT_COMPANY);
	}

	/** The community's date format as a SimpleDateFormat pattern; yyyy-MM-dd when none is stored. */
	public String getDateFormat(String campId) {
		String format = getSettingValue("date_format", campId);
		// "d-m-Y" becomes "dd-MM-yyyy" and "m-d-Y" becomes "MM-dd-yyyy"; any other value, null
		// included, gives yyyy-MM-dd.
		if ("d-m-Y".equals(format)) {
			return "dd-MM-yyyy";
		} else if ("m-d-Y".equals(format)) {
			return "MM-dd-yyyy";
		}
		return "yyyy-MM-dd";
	}

	// ---- local settings (local_setting_master)

	/** "true" or "false"; a setting the community has not stored yet is on. */
	public String getLocalSetting(String field, String campId) {
		String value = queryString("select setting_value from local_setting_master where setting_field=? and setting_camp_id=?", arg(field), arg(campId));
		return value == null ? LOCAL_SETTING_DEFAULT : value;
	}

	public boolean hasLocalSettings() {
		return queryInt("select count(*) from local_setting_master where setting_camp_id=" + CURRENT_COMPANY) > 0;
	}

	public void insertDefaultSettings() {
		for (int i = 0; i < LOCAL_SETTING_FIELDS.length; i++) {
			// Inserts without looking for existing rows, so a second call leaves duplicate fields;
			// hasLocalSettings reports whether the community already has rows.
			db.execSQL("insert into local_setting_master(setting_field,setting_value,setting_camp_id) values(?,?," + CURRENT_COMPANY + ")", new Object[] { LOCAL_SETTING_FIELDS[i], LOCAL_SETTING_DEFAULT });
		}
	}

	public HashMap<String, String> getLocalSettingsMap() {
		HashMap<String, String> settings = new HashMap<String, String>();
		Cursor cursor = db.rawQuery("select setting_field,setting_value from local_setting_master where setting_camp_id=" + CURRENT_COMPANY, null);
		while (cursor.moveToNext()) {
			settings.put(cursor.getString(0), cursor.getString(1));
		}
		cursor.close();
		return settings;
	}

	public void updateLocalSetting(String field, String value) {
		// Changes only rows that exist; a field never inserted stays missing, and getLocalSetting
		// keeps returning the default for it.
		db.execSQL("update local_setting_master set setting_value=? where setting_field=? and setting_camp_id=" + CURRENT_COMPANY, new Object[] { value, field });
	}

	// ---- community data

	private void deleteCommunityContent(String companyId) {
		// The three event-child deletes select event ids from Event_master, so they must run
		// before the Event_master rows go. Contacts and groups store the community id in user_id.
		Object[] args = new Object[] { arg(companyId) };
		db.execSQL("delete from Event_image_master where event_id in (select event_id from Event_master where company_id=?)", args);
		db.execSQL("delete from pending_image_master where event_id in (select event_id from Event_master where company_id=?)", args);
		db.execSQL("delete from event_calendar where event_id in (select event_id from Event_master where company_id=?)", args);
		db.execSQL("delete from Event_master where company_id=?", args);
		db.execSQL("delete from contact_groups where user_id=?", args);
		db.execSQL("delete from contacts where user_id=?", args);
		db.execSQL("delete from groups where user_id=?", args);
	}

	/** Drops the contacts, groups and events of the community being logged into (AppConfig.userId). */
	public void clearCompanyData() {
		// Settings, users and notifications stay; only the content is dropped.
		deleteCommunityContent(AppConfig.userId);
	}

	/** Drops everything stored for the community: its data, users, settings and notifications. */
	public void deleteCompanyData(String companyId) {
		deleteCommunityContent(companyId);
		Object[] args = new Object[] { arg(companyId) };
		db.execSQL("delete from Notification_master where company_id=?", args);
		db.execSQL("delete from local_setting_master where setting_camp_id=?", args);
		db.execSQL("delete from Setting_master where setting_camp_id=?", args);
		db.execSQL("delete from users where company_id=?", args);
	}

	// ---- contacts and groups

	/** Contacts from a select of contact_id, first_name, last_name, phone_mobile, profile_image; null when none. */
	public ArrayList<ContactItem> getContactsList(String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
		while (cursor.moveToNext()) {
			// trim drops the joining space when a part is missing: "Ann" and null give "Ann".
			String name = (text(cursor.getString(1)) + " " + text(cursor.getString(2))).trim();
			contacts.add(new ContactItem(cursor.getInt(0), name, text(cursor.getString(3)), text(cursor.getString(4))));
		}
		cursor.close();
		// Null rather than an empty list, so callers must check for null.
		return contacts.size() > 0 ? contacts : null;
	}

	/** Contact ids found by a select of contact_id, as a list for "contact_id in (...)". */
	private String contactIds(String sql, String... args) {
		ArrayList<String> ids = queryStrings(sql, args);
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < ids.size(); i++) {
			if (i > 0) {
				list.append(",");
			}
			// Parsing lets only numbers into the in-list; a NULL or non-numeric id throws
			// NumberFormatException. No ids give "in ()", which in SQLite matches no row, so that
			// chip empties the list.
			list.append(Long.parseLong(ids.get(i)));
		}
		return list.toString();
	}

	/** A group label "Name" or "Name(parent group id)" as {name, parent id or null}. */
	private static String[] groupLabel(String label) {
		// lastIndexOf takes the final bracket: "Team(7)" gives {"Team","7"} and "A(b)(7)" gives
		// {"A(b)","7"}. A label starting with "(", or with a non-numeric bracket, stays whole.
		int open = label.lastIndexOf("(");
		if (open > 0 && label.endsWith(")")) {
			String parentId = label.substring(open + 1, label.length() - 1);
			if (parentId.matches("[0-9]+")) {
				return new String[] { label.substring(0, open), parentId };
			}
		}
		return new String[] { label, null };
	}

	/**
	 * The contact list query for the filter chips, each a map of one key: "country" ("USA (Home)",
	 * "Ohio : USA (Work)"), "category" (a group label) or "nearby" (matched by the caller against
	 * its near-by list, so it adds no condition here). Every chip narrows the list.
	 */
	public String buildContactFilterQuery(ArrayList filters) {
		// Added to each id subquery, so ids come only from the community's contacts with status 1
		// or 2.
		String active = " AND user_id=" + CURRENT_COMPANY + " AND (status=1 OR status=2)";
		StringBuilder sql = new StringBuilder("SELECT contact_id,first_name,last_name,phone_mobile,profile_image FROM contacts where user_id=" + CURRENT_COMPANY + " AND (status=1 OR status=2)");
		for (int i = 0; i < filters.size(); i++) {
			HashMap filter = (HashMap) filters.get(i);
			if (filter.containsKey("country")) {
				String place = (String) filter.get("country");
				// The chip must end in " (Home)" or " (Work)"; without " (" the substring throws.
				// Anything not ending in "(Work)" searches the home columns. "Ohio : USA (Work)"
				// gives type work, state "Ohio" and country "USA".
				String type = place.endsWith("(Work)") ? "work" : "home";
				place = place.substring(0, place.lastIndexOf(" ("));
				String ids;
				if (place.contains(" : ")) {
					// like without wildcards matches the whole value and ignores ASCII case, but a
					// % or _ inside a name still acts as a wildcard.
					ids = contactIds("select contact_id from contacts where " + type + "_address_state like ? AND " + type + "_address_country like ?" + active,
							place.substring(0, place.indexOf(" : ")), place.substring(place.indexOf(" : ") + 3));
				} else {
					ids = contactIds("select contact_id from contacts where " + type + "_address_country like ?" + active, place);
				}
				// Each chip adds its own condition with AND, so several chips intersect rather
				// than widen the list.
				sql.append(" AND contact_id in (" + ids + ")");
			} else if (filter.containsKey("category")) {
				String[] group = groupLabel((String) filter.get("category"));
				String ids;
				if (group[1] != null) {
					ids = contactIds("select contact_id from contact_groups where group_id in (select group_id from groups where name=? AND parent_id=? AND user_id=" + CURRENT_COMPANY + ")", group[0], group[1]);
				} else {
					ids = contactIds("select contact_id from contact_groups where group_id in (select group_id from groups where name=? AND user_id=" + CURRENT_COMPANY + ")", group[0]);
				}
				sql.append(" AND contact_id in (" + ids + ")");
			}
		}
		// upper makes the order ignore letter case.
		sql.append(" ORDER BY upper(first_name)");
		return sql.toString();
	}

	/** The first row's columns as text ("" for null), with the first two (first and last name) joined into one. */
	public String[] getContactDetails(String sql) {
		String[] row = queryRow(sql);
		if (row == null) {
			return null;
		}
		// The result is one entry shorter than the row, and the query must select at least two
		// columns. Unlike in getContactsList the name is not trimmed, so a missing last name
		// leaves a trailing space.
		String[] details = new String[row.length - 1];
		details[0] = text(row[0]) + " " + text(row[1]);
		for (int i = 2; i < row.length; i++) {
			details[i - 1] = text(row[i]);
		}
		return details;
	}

	/** The contact's image file name; null when it has none. */
	public String getContactProfileImage(int contactId) {
		// nullif makes an empty file name read as null too.
		return queryString("select nullif(profile_image,'') from contacts where contact_id=?", arg(contactId));
	}

	/** First column of every row; null when none. */
	public String[] queryGroupNames(String sql) {
		ArrayList<String> names = queryStrings(sql);
		return names.size() > 0 ? names.toArray(new String[names.size()]) : null;
	}

	public java.util.List<String> queryGroupNameList(String sql) {
		ArrayList<String> names = queryStrings(sql);
		return names.size() > 0 ? names : null;
	}

	/** ContactGroups for the group names the query selects, each with its sub-group names as children. */
	public ArrayList<ContactGroup> queryGroupsWithMembers(String sql) {
		ArrayList<String> names = queryStrings(sql);
		ArrayList<ContactGroup> groups = new ArrayList<ContactGroup>();
		for (int i = 0; i < names.size(); i++) {
			ContactGroup group = new ContactGroup();
			group.setName(names.get(i));
			// Of several groups with this name, the one with the lowest parent_id wins; SQLite
			// sorts NULL first, so a top-level group comes before sub-groups. A name without a
			// group binds "null" as parent and gets no children.
			String groupId = queryString("select group_id from groups where name=? AND user_id=" + CURRENT_COMPANY + " order by parent_id", names.get(i));
			group.setGroupId(groupId);
			group.setChildren(queryStrings("select name from groups where parent_id=? AND user_id=" + CURRENT_COMPANY + " AND status=1 order by name", arg(groupId)));
			groups.add(group);
		}
		return groups;
	}

	private ArrayList<String> contactAddressValues(String column) {
		// length(...)>0 drops NULL and empty values. union merges home and work values without
		// duplicates, and order by 1 sorts the merged column.
		ArrayList<String> values = queryStrings("select distinct home_address_" + column + " from contacts where length(home_address_" + column + ")>0 AND user_id=" + CURRENT_COMPANY
				+ " union select distinct work_address_" + column + " from contacts where length(work_address_" + column + ")>0 AND user_id=" + CURRENT_COMPANY + " order by 1");
		return values.size() > 0 ? values : null;
	}

	/** Countries in the community's contact addresses, for suggestions; null when none. */
	public ArrayList<String> getContactCountries() {
		return contactAddressValues("country");
	}

	public ArrayList<String> getContactStates() {
		return contactAddressValues("state");
	}

	/** Home and work countries of the community's contacts, in column home_address_country. */
	public Cursor getContactsCountries() {
		// Empty strings pass the is not null check and come back as a value; union removes
		// duplicates.
		return db.rawQuery("select distinct home_address_country from contacts where home_address_country is not null AND user_id=" + CURRENT_COMPANY + " AND (status=1 OR status=2)"
				+ " union select distinct work_address_country from contacts where work_address_country is not null AND user_id=" + CURRENT_COMPANY + " AND (status=1 OR status=2)", null);
	}

	/** Home and work states in a country, in column home_address_state. */
	public Cursor getContactsStates(String country) {
		// country binds twice, once for each like.
		return db.rawQuery("select distinct home_address_state from contacts where home_address_country like ? AND home_address_state is not null AND user_id=" + CURRENT_COMPANY + " AND (status=1 OR status=2)"
				+ " union select distinct work_address_state from contacts where work_address_country like ? AND work_address_state is not null AND user_id=" + CURRENT_COMPANY + " AND (status=1 OR status=2)",
				new String[] { arg(country), arg(country) });
	}

	/** "Select Country" and the countries the query selects, or "No Country found" alone. */
	public ArrayList<String> queryCountries(String sql) {
		ArrayList<String> countries = queryStrings(sql);
		// Index 0 is always a prompt row, not a country.
		countries.add(0, countries.size() > 0 ? "Select Country" : "No Country found");
		return countries;
	}

	/** "Select State" and the states the query selects. */
	public ArrayList<String> queryStates(String sql) {
		ArrayList<String> states = queryStrings(sql);
		states.add(0, "Select State");
		return states;
	}

	/** LatLngs from columns 1 and 2 (latitude, longitude) of every row; NaN where a value is no number. */
	public ArrayList<LatLng> queryLatLngs(String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		while (cursor.moveToNext()) {
			// Column 0 is skipped. A NULL coordinate makes trim throw inside number and reads as
			// NaN, as does text such as "abc".
			points.add(new LatLng(number(cursor.getString(1)), number(cursor.getString(2))));
		}
		cursor.close();
		return points;
	}

	private static double number(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/**
	 * Stores the contact of the add-contact form (the Tab fields, AddRecord.pendingPhotoFileName as its
	 * photo, AddRecord.selectedGroups as its groups) with status 2, to be sent on the next sync.
	 */
	public void saveNewContact() {
		String companyId = currentCompanyId();
		int userId = getUserId();
		String created = now();
		// The birthdate is typed in the community's format and stored as yyyy-MM-dd; text that
		// fails to parse is stored as typed.
		String birthdate = text(Tab.birthdate).trim();
		if (birthdate.length() > 0) {
			try {
				birthdate = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat(getDateFormat(companyId)).parse(birthdate));
			} catch (ParseException e) {
			}
		}
		// The next id is one past the largest (1 in an empty table). It is read before the insert,
		// so nothing else may insert between the two.
		int contactId = queryInt("select ifnull(max(contact_id),0)+1 from contacts");
		ContentValues contact = new ContentValues();
		contact.put("contact_id", contactId);
		contact.put("first_name", text(Tab.firstName).trim());
		contact.put("last_name", text(Tab.lastName).trim());
		contact.put("email", text(Tab.email).trim());
		contact.put("profile_image", text(AddRecord.pendingPhotoFileName));
		contact.put("birthdate", birthdate);
		contact.put("phone_office", text(Tab.phoneWork));
		contact.put("phone_home", text(Tab.phoneHome));
		contact.put("phone_mobile", text(Tab.mobileNo));
		contact.put("company_name", text(Tab.company));
		contact.put("job_title", text(Tab.companyTitle));
		contact.put("department", text(Tab.department));
		contact.put("home_address_line1", text(Tab.homeAddressLine1));
		contact.put("home_address_line2", text(Tab.homeAddressLine2));
		contact.put("home_address_zipcode", text(Tab.homeZipcode));
		contact.put("home_address_city", text(Tab.homeCity));
		contact.put("home_address_state", text(Tab.homeState));
		contact.put("home_address_country", text(Tab.homeCountry));
		contact.put("work_address_line1", text(Tab.workAddressLine1));
		contact.put("work_address_line2", text(Tab.workAddressLine2));
		contact.put("work_address_zipcode", text(Tab.workZipcode));
		contact.put("work_address_city", text(Tab.workCity));
		contact.put("work_address_state", text(Tab.workState));
		contact.put("work_address_country", text(Tab.workCountry));
		contact.put("home_address_latitude", String.valueOf(Tab.gpsLatitude));
		contact.put("home_address_longitude", String.valueOf(Tab.gpsLongitude));
		contact.put("work_address_latitude", String.valueOf(Tab.gpsAccuracy));
		contact.put("work_address_longitude", String.valueOf(Tab.gpsAltitude));
		contact.put("user_id", companyId);
		contact.put("created", created);
		contact.put("modified", created);
		// Status 2 still passes the (status=1 OR status=2) filters, so the contact is listed
		// before it is sent.
		contact.put("status", 2);
		contact.put("created_by", userId);
		contact.put("modify_by", userId);
		contact.put("facebook_url", text(Tab.facebookUrl));
		contact.put("twitter_url", text(Tab.twitterUrl));
		contact.put("linked_in_url", text(Tab.linkedinUrl));
		db.insert("contacts", null, contact);

		for (int i = 0; i < AddRecord.selectedGroups.size(); i++) {
			String[] label = groupLabel((String) AddRecord.selectedGroups.get(i));
			Cursor cursor;
			if (label[1] != null) {
				// label is {name, parent id} and binds both placeholders in that order.
				cursor = db.rawQuery("select group_id,parent_id from groups where name=? AND parent_id=? AND user_id=" + CURRENT_COMPANY, label);
			} else {
				cursor = db.rawQuery("select group_id,parent_id from groups where name=? AND user_id=" + CURRENT_COMPANY, new String[] { label[0] });
			}
			// A label that matches no group adds no link.
			if (cursor.moveToFirst()) {
				// Read again on each pass, after the previous insert, so the links get consecutive
				// ids.
				int linkId = queryInt("select ifnull(max(group_contact_master_id),0)+1 from contact_groups");
				// Values go by position, so they must follow the column order of contact_groups;
				// the final 2 is the pending status.
				db.execSQL("insert into contact_groups values(?,?,?,?,?,?,?,2)", new Object[] { linkId, cursor.getInt(0), contactId, companyId, cursor.getInt(1), created, created });
			}
			cursor.close();
		}
	}

	// ---- events

	/** "All Treks" and the community's event categories, or "No Category found" alone. */
	public ArrayList<String> getEventCategories() {
		ArrayList<String> categories = queryStrings("select distinct event_category_name from Event_master where length(event_category_name)>0 AND company_id=" + CURRENT_COMPANY + " order by 1");
		// Index 0 is always a heading, not a category.
		categories.add(0, categories.size() > 0 ? "All Treks" : "No Category found");
		return categories;
	}

	/** Events from a select of event_id, event_name, place, event_date_start, event_image, event_date_end; null when none. */
	public ArrayList<Event> queryEvents(String sql) {
		ArrayList<Event> events = new ArrayList<Event>();
		// Event_on_date appends its day's events to the list of a second query, which may be null.
		if (sql == null) {
			return events;
		}
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			events.add(new Event(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), text(cursor.getString(4)), text(cursor.getString(5))));
		}
		cursor.close();
		// A null sql gives an empty list, but a query without rows gives null.
		return events.size() > 0 ? events : null;
	}

	/** Events starting on day (yyyy-MM-dd) that are upcoming, or else over, at now (yyyy-MM-dd HH:mm:ss). */
	public int countEventsOnDate(String day, String now, boolean upcoming) {
		// Both branches take two now placeholders. The upcoming branch counts events that end, or
		// start, at or after now.
		String when = upcoming ? "(event_date_end>=? OR event_date_start>=?)"
				: "(((length(event_date_end)<>0) AND (event_date_end<?)) OR ((ifnull(length(event_date_end),0)=0) AND (event_date_start<?)))";
		// The day plus "%" matches every start time on that day.
		return queryInt("select count(*) from Event_master where event_date_start like ? AND " + when + " AND company_id=" + CURRENT_COMPANY, arg(day) + "%", arg(now), arg(now));
	}

	public int countFavoritesOnDate(String day) {
		return queryInt("select count(*) from Event_master where event_date_start like ? AND is_Favorite=1 AND company_id=" + CURRENT_COMPANY, arg(day) + "%");
	}

	/** Over when the end day, or without one the start, lies before now; compared as text like the past-events list. */
	public boolean isEventOver(String start, String end) {
		String current = now();
		if (end != null && end.length() > 0) {
			// A bare day such as "yyyy-MM-dd" is a prefix of now and sorts before it, so such an
			// event counts as over from the start of that day.
			return end.compareTo(current) < 0;
		}
		return start.compareTo(current) < 0;
	}

	public String getEventStartDate(int eventId) {
		return queryString("select event_date_start from Event_master where event_id=?", arg(eventId));
	}

	public String getEventEndDate(int eventId) {
		return queryString("select event_date_end from Event_master where event_id=?", arg(eventId));
	}

	/** The event's image file name ("" for none), or null when the event is not stored. */
	public String getEventImage(int eventId) {
		// ifnull lets "" (no image) differ from null (no event).
		return queryString("select ifnull(event_image,'') from Event_master where event_id=?", arg(eventId));
	}

	/** 0-6 a built-in cover, 7 the file event_cover(id).jpg. */
	public int getCoverIndex(int eventId) {
		return queryInt("select cover_image from Event_master where event_id=?", arg(eventId));
	}

	public void updateEventCover(int coverIndex, int eventId) {
		db.execSQL("update Event_master set cover_image=? where event_id=?", new Object[] { coverIndex, eventId });
	}

	public int getAttendingCount(int eventId) {
		return queryInt("select attend_count from Event_master where event_id=?", arg(eventId));
	}

	public int getReviewCount(int eventId) {
		return queryInt("select review_count from Event_master where event_id=?", arg(eventId));
	}

	public int getGalleryCount(int eventId) {
		return queryInt("select gallery_count from Event_master where event_id=?", arg(eventId));
	}

	public void updateEventCounts(int attending, int gallery, int reviews, int eventId) {
		db.execSQL("update Event_master set attend_count=?,gallery_count=?,review_count=? where event_id=?", new Object[] { attending, gallery, reviews, eventId });
	}

	/** 1 when the user attends (attended) the event. */
	public int getAttendedStatus(int eventId) {
		return queryInt("select attended from Event_master where event_id=?", arg(eventId));
	}

	public void setAttending(int eventId, int attending) {
		db.execSQL("update Event_master set attended=? where event_id=?", new Object[] { attending, eventId });
	}

	public int getFavoriteStatus(int eventId) {
		return queryInt("select is_Favorite from Event_master where event_id=?", arg(eventId));
	}

	public void updateFavorite(int eventId, int favorite) {
		db.execSQL("update Event_master set is_Favorite=? where event_id=?", new Object[] { favorite, eventId });
	}

	/** Status 1 marks the event's attending and favourite flags as changed here, to be sent on sync. */
	public void updateServerStatus(int eventId, int status) {
		db.execSQL("update Event_master set server_status=? where event_id=?", new Object[] { status, eventId });
	}

	/** After a sync: no event has changes left to send. */
	public void resetServerStatus() {
		db.execSQL("update Event_master set server_status=0");
	}

	/** The device calendar's id of the event, 0 when it is not in the calendar. */
	public long getCalendarEventId(long eventId) {
		Cursor cursor = db.rawQuery("select event_calendar_id from event_calendar where event_id=?", new String[] { arg(eventId) });
		long calendarId = 0;
		if (cursor.moveToFirst()) {
			calendarId = cursor.getLong(0);
		}
		cursor.close();
		return calendarId;
	}

	public void setCalendarEventId(int eventId, long calendarEventId) {
		// Inserts another row even when one exists; getCalendarEventId then reads whichever row
		// comes first.
		db.execSQL("insert into event_calendar(event_id,event_calendar_id) values(?,?)", new Object[] { eventId, calendarEventId });
	}

	public void clearCalendarEventId(long eventId) {
		db.execSQL("delete from event_calendar where event_id=?", new Object[] { eventId });
	}

	public boolean isEventInCalendar(long eventId) {
		return queryInt("select count(*) from event_calendar where event_id=?", arg(eventId)) > 0;
	}

	// ---- event gallery and pending uploads

	/** Stored gallery image paths of the event, their captions added to captions; null when none. */
	public ArrayList<String> getEventImages(int eventId, ArrayList<String> captions) {
		// captions grows in step with paths, so pass it empty to keep the indexes aligned; a NULL
		// caption becomes "".
		Cursor cursor = db.rawQuery("select event_image,description from Event_image_master where event_id=?", new String[] { arg(eventId) });
		ArrayList<String> paths = new ArrayList<String>();
		while (cursor.moveToNext()) {
			paths.add(cursor.getString(0));
			captions.add(text(cursor.getString(1)));
		}
		cursor.close();
		return paths.size() > 0 ? paths : null;
	}

	/** The description comes escaped for an SQL literal. */
	public void insertEventImage(int eventId, String path, String description) {
		db.execSQL("insert into Event_image_master(event_id,event_image,description) values(?,?,?)", new Object[] { eventId, path, literalText(description) });
	}

	public void clearEventImages() {
		db.execSQL("delete from Event_image_master");
	}

	/** Images waiting for approval: first the file name, second the description. */
	public ArrayList<TextPair> getPendingImages(int eventId) {
		// Unlike the other list queries, this returns an empty list rather than null when nothing
		// is waiting.
		Cursor cursor = db.rawQuery("select name,description from pending_image_master where event_id=?", new String[] { arg(eventId) });
		ArrayList<TextPair> images = new ArrayList<TextPair>();
		while (cursor.moveToNext()) {
			TextPair image = new TextPair();
			image.first = cursor.getString(0);
			image.second = text(cursor.getString(1));
			images.add(image);
		}
		cursor.close();
		return images;
	}

	/** The description may come escaped for an SQL literal. */
	public void insertPendingImage(String name, String description, int eventId) {
		db.execSQL("insert into pending_image_master(name,description,event_id) values(?,?,?)", new Object[] { name, literalText(description), eventId });
	}

	public void deletePendingImage(String name) {
		// Deletes by name across all events.
		db.execSQL("delete from pending_image_master where name=?", new Object[] { name });
	}

	// ---- notifications

	/** Both texts come escaped for an SQL literal. */
	public void insertNotification(String type, String message, String companyId) {
		// Stamped with now(), whose fixed format lets the list sort on this text.
		db.execSQL("insert into Notification_master(title,description,notification_date,company_id) values(?,?,?,?)", new Object[] { literalText(type), literalText(message), now(), companyId });
	}

	/** The current community's notifications, newest first; null when there are none. */
	public NotificationList loadNotifications(Activity activity) {
		Cursor cursor = db.rawQuery("select title,description,notification_date from Notification_master where company_id=" + CURRENT_COMPANY + " order by notification_date desc", null);
		// The arrays are sized from getCount before reading, so i never passes count.
		int count = cursor.getCount();
		String[] types = new String[count];
		String[] messages = new String[count];
		String[] dates = new String[count];
		for (int i = 0; cursor.moveToNext(); i++) {
			types[i] = cursor.getString(0);
			messages[i] = text(cursor.getString(1));
			dates[i] = text(cursor.getString(2));
		}
		cursor.close();
		return count > 0 ? new NotificationList(activity, types, messages, dates) : null;
	}

	// ---- passwords

	/** AES with the app key and a random IV ahead of the text, in Base64. */
	public static String encrypt(String plain) {
		try {
			byte[] iv = new byte[16];
			// A fresh random IV on each call means the same password encrypts differently each
			// time; compare by decrypting, not by the sealed text.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(APP_KEY, "AES"), new IvParameterSpec(iv));
			byte[] sealed = cipher.doFinal(plain.getBytes("UTF-8"));
			byte[] out = new byte[iv.length + sealed.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(sealed, 0, out, iv.length, sealed.length);
			// Layout is 16 IV bytes, then the ciphertext; NO_WRAP keeps the Base64 on one line.
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text encrypt sealed, or null when this is no such text. */
	public static String decrypt(String sealed) {
		try {
			byte[] in = Base64.decode(sealed, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The first 16 bytes are the IV. Shorter input, bad Base64 or a wrong key all end in
			// an exception and so in null.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(APP_KEY, "AES"), new IvParameterSpec(in, 0, 16));
			return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
		} catch (GeneralSecurityException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Lower-case hex SHA-1 of the UTF-8 text. */
	public static String sha1Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// Two hex digits per byte, so 0x0a becomes "0a", and SHA-1's 20 bytes give 40
				// characters.
				hex.append(String.format("%02x", digest[i] & 0xff));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- files and images

	/** Writes the bitmap as dir/fileName (a time-stamped .jpg when fileName is null) and returns that path. */
	public static String saveBitmap(Bitmap bitmap, String dir, Context context, String fileName) {
		File folder = new File(dir);
		// The result of mkdirs is not checked; a folder that cannot be made shows up as the
		// IOException below and a null return.
		folder.mkdirs();
		if (fileName == null) {
			// Names are millisecond stamps, so two saves in the same millisecond write the same
			// file.
			fileName = System.currentTimeMillis() + ".jpg";
		}
		File file = new File(folder, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// A .png name saves as PNG and any other name as JPEG; quality 100 affects only JPEG.
			bitmap.compress(fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			return null;
		}
		return file.getPath();
	}

	/** Writes the bytes as dir/fileName and returns that path. */
	public static String saveBytesToFile(byte[] data, String dir, Context context, String fileName) {
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (IOException e) {
			return null;
		}
		// Unlike saveBitmap, the path is joined from the arguments as given.
		return dir + "/" + fileName;
	}

	/** Decodes the file at a power-of-two scale that still covers 512 x 512 pixels. */
	public static Bitmap decodeSampledBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the size, without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size while both sides would still be at least 512: 3000 x 2000 stops
		// at 2 (1500 x 1000), since 4 would leave 750 x 500. An unreadable file leaves 1, and the
		// decode then returns null.
		while (options.outWidth / (sampleSize * 2) >= 512 && options.outHeight / (sampleSize * 2) >= 512) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The picture at url, or null when it cannot be fetched or decoded. */
	public static Bitmap downloadBitmap(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			// decodeStream returns null for data that is not a picture.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	/** Deletes the file, or the folder with everything in it. */
	public static void deleteFolder(String path) {
		deleteFile(new File(path));
	}

	private static void deleteFile(File file) {
		// listFiles is null for a plain or missing file. Children go first because a folder must
		// be empty before delete works.
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				deleteFile(children[i]);
			}
		}
		// Failures are ignored, so whatever cannot be deleted stays.
		file.delete();
	}

	public static String entityToString(HttpEntity entity) throws IOException {
		return EntityUtils.toString(entity);
	}

	// ---- screen helpers

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With nothing focused there is no window token, and the keyboard is left as it is.
		if (focus != null) {
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A network that exists but is not connected counts as unavailable.
		return networkInfo != null && networkInfo.isConnected();
	}

	public static float dpToPixels(int dp, Context context) {
		// At density 2.0, 16 dp gives 32 pixels.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/** Asks whether to close the application; yes finishes the activity given as context. */
	public static void showCloseDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.dialog_theme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_close_dialog);
		// Back does not close it; only the two buttons do.
		dialog.setCancelable(false);
		TextView label = (TextView) dialog.findViewById(R.id.login_lable);
		label.setText("Close Application");
		Button noButton = (Button) dialog.findViewById(R.id.logout_no);
		Button yesButton = (Button) dialog.findViewById(R.id.logout_yes);
		noButton.setOnClickListener(new DismissListener(dialog));
		yesButton.setOnClickListener(new ExitClickListener(context, dialog));
		dialog.show();
	}
}
