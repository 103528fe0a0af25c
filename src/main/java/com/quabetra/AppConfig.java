package com.quabetra;

import android.os.Environment;

/**
 * Settings and the values of the current community's session, shared as static fields.
 */
public class AppConfig {
	/** Server root, ending with "/"; the system property contacts.server overrides it. */
	public static String baseUrl = System.getProperty("contacts.server", "http://localhost:8085/");
	/** External storage root, without a trailing "/". */
	public static String storageRoot = Environment.getExternalStorageDirectory().getPath();

	/** The company's user_id; also the setting_camp_id of its settings rows. */
	public static String userId;
	/**
	 * Kept in a static field, so the value stays after a screen closes; the tests set companyName
	 * to null before a start when they want the company chosen again.
	 */
	public static String companyAuthNo;
	public static String companyName;
	/** The server's date format code: "d-m-Y", "Y-m-d" or "m-d-Y". */
	public static String dateFormat;
	/**
	 * Held as text, like the other flags, not as a boolean.
	 */
	public static String isPublic;
	/** How many more members may sign up. */
	public static int remainingUsers;
	public static String defaultTab;
	/** File name of the company logo. */
	public static String companyLogo;
}
