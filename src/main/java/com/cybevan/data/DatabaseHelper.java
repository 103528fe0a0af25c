/*
 * Creates and opens the app's local SQLite database at schema version 1. onCreate builds every
 * table when the file is first made: the signed-in users, notifications, two settings tables,
 * events with their calendar links, event images and pending images, and the contacts, groups and
 * contact_groups tables. Contacts are linked to groups only through matching ids. Each statement
 * uses IF NOT EXISTS, so a table that already exists is left untouched.
 */
package com.cybevan.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(final Context context) {
        // The null factory selects the default cursor. SQLiteOpenHelper compares the version 1
        // given here with the stored version to choose between onCreate and onUpgrade.
        super(context, "CommunityEngage.sqlite", null, 1);
    }

    /**
     * Runs once, when the database file does not exist yet. The users table holds one row per
     * stored account, keyed by user_id, with cover_image defaulting to 0 and OS to "Android". No
     * statement declares a foreign key, so the creation order does not matter.
     */
    public void onCreate(final SQLiteDatabase db) {
        //Create Tables
        db.execSQL("CREATE TABLE if not exists users " +
                "('user_id' INTEGER PRIMARY KEY," +
                "'email' varchar," +
                "'password' varchar," +
                "'first_name' varchar," +
                "'last_name' varchar," +
                "'company_name' varchar," +
                "'address' varchar," +
                "'zip' varchar," +
                "'contact_number' varchar," +
                "'website_url' varchar," +
                "'company_id'  integer," +
                "'company_auth_no' varchar," +
                "'session'   varchar," +
                "'remember_option'  integer," +
                "'profile_image' varchar," +
                "'birthdate' datetime," +
                "'job_title' varchar," +
                "'department' varchar," +
                "'facebook_url' varchar," +
                "'twitter_url' varchar," +
                "'linked_in_url' varchar," +
                "'last_updated_date' varchar," +
                "'cover_image' integer default(0)," +
                "'OS' varchar default('Android')," +
                "'register_id' varchar," +
                "'last_logged_user' varchar)");

        // Notification_master has no primary key, so identical notifications can be stored more
        // than once. Rows are tied to a company only by company_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS Notification_master (" +
                "'title' Varchar," +
                "'description' varchar," +
                "'notification_date' datetime," +
                "'company_id' integer)");

        // Holds key-value rows with an autoincrementing id. setting_value defaults to the string
        // "0" and setting_camp_id to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS Setting_master" +
                "('setting_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," +
                "'setting_field' varchar," +
                "'setting_value' varchar default('0')," +
                "'setting_camp_id' INTEGER default(0))");

        // event_id, event_name, company_id and event_date_start are NOT NULL, so an insert without
        // any of them fails. Flags and counters such as attended, isDaily and server_status start
        // at 0.
        db.execSQL("CREATE TABLE if not exists Event_master (" +
                "'event_id' INTEGER PRIMARY KEY NOT NULL," +
                "'event_name' VARCHAR NOT NULL," +
                "'company_id' INTEGER NOT NULL," +
                "'event_image' VARCHAR," +
                "'event_desc' VARCHAR," +
                "'event_date_start' VARCHAR NOT NULL," +
                "'event_date_end' VARCHAR," +
                "'is_Favorite' INTEGER DEFAULT(0)," +
                "'place' VARCHAR," +
                "'event_category_name' VARCHAR DEFAULT(null)," +
                "'attended' INTEGER DEFAULT(0)," +
                "'isDaily' INTEGER DEFAULT(0)," +
                "'cover_image' integer default(0)," +
                "'attend_count' INTEGER DEFAULT(0)," +
                "'gallery_count' INTEGER DEFAULT(0)," +
                "'review_count' INTEGER DEFAULT(0)," +
                "'server_status' INTEGER DEFAULT(0))");

        // Same layout and defaults as Setting_master, kept as a separate table.
        db.execSQL("CREATE TABLE IF NOT EXISTS local_setting_master" +
                "('setting_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," +
                "'setting_field' varchar," +
                "'setting_value' varchar default('0')," +
                "'setting_camp_id' INTEGER default(0))");

        // Links an event to an event_calendar_id. With no key, one event can have several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS event_calendar('event_id' integer,'event_calendar_id' integer)");

        // Stored images for each event with a description, tied to events by event_id only.
        db.execSQL("CREATE TABLE IF NOT EXISTS Event_image_master(" +
                "'event_id' integer," +
                "'event_image' varchar," +
                "'description' varcahr)");

        // Pending images for an event, recorded by name with a description and no key.
        db.execSQL("CREATE TABLE IF NOT EXISTS pending_image_master('name' varchar,'description' varchar,'event_id' integer)");


        //Contact Screen Tables
        //contacts
        db.execSQL("CREATE TABLE if not exists contacts " +
                "('contact_id' INTEGER ," +
                "'first_name' varchar," +
                "'last_name' varchar," +
                "'email' varchar," +
                "'profile_image' varchar," +
                "'birthdate' datetime," +
                "'phone_office' varchar," +
                "'phone_home' varchar," +
                "'phone_mobile' varchar," +
                "'company_name' varchar," +
                "'job_title' varchar," +
                "'department' varchar," +
                "'home_address_line1' varchar," +
                "'home_address_line2' varchar," +
                "'home_address_zipcode' varchar," +
                "'home_address_city' varchar," +
                "'home_address_state' varchar," +
                "'home_address_country' varchar," +
                "'work_address_line1' varchar," +
                "'work_address_line2' varchar," +
                "'work_address_zipcode' varchar," +
                "'work_address_city' varchar," +
                "'work_address_state' varchar," +
                "'work_address_country' varchar," +
                "'user_id' integer," +
                "'created' datetime," +
                "'modified' datetime," +
                "'status' INTEGER(1) default(1), " +
                "'work_address_latitude' varchar," +
                "'work_address_longitude' varchar," +
                "'home_address_latitude' varchar," +
                "'home_address_longitude' varchar," +
                "'created_by' integer," +
                "'modify_by'  integer," +
                "'facebook_url' varchar," +
                "'twitter_url' varchar," +
                "'linked_in_url' varchar)");

        //contacts group
        db.execSQL("CREATE TABLE if not exists groups " +
                "('group_id' INTEGER PRIMARY KEY  NOT NULL," +
                "'name' VARCHAR," +
                "'description' VARCHAR," +
                "'image' VARCHAR," +
                "'path' VARCHAR," +
                "'parent_id' integer," +
                "'status' INTEGER(1) default(1)," +
                "'created' DATETIME," +
                "'modified' DATETIME," +
                "'created_by' integer," +
                "'modify_by' integer," +
                "'total_contacts' integer," +
                "'user_id' integer)");

        //contacts master group
        db.execSQL("CREATE TABLE if not exists contact_groups " +
                "('group_contact_master_id' INTEGER ," +
                "'group_id' INTEGER," +
                "'contact_id' INTEGER," +
                "'user_id' integer," +
                "'parent_id' integer," +
                "'created' datetime," +
                "'modified' datetime," +
                "'status' INTEGER(1) default(1))");
    }

    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs for any version increase without checking oldVersion. It adds isDaily to
        // Event_master, and existing rows get 0.
        db.execSQL("ALTER TABLE Event_master ADD COLUMN isDaily INTEGER DEFAULT 0");
    }
}
