/*
 * Serializes data from a LocalDatabase into one XML string whose root element is response.
 * buildContactsXml runs four queries in a fixed order: the first users row whose company_id equals
 * AppConfig.userId, contacts with status 2, contact_groups rows with status 2, and event_master
 * rows with server_status 1. It appends a user element and then contacts, contact_groups and
 * events wrappers, each only when its query returns rows. While walking contacts it also fills two
 * caller-supplied lists with image file paths and their matching contact ids. The database has to
 * be supplied through the one-argument constructor before the method is called.
 */
package com.quabetra;

import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.cybevan.data.LocalDatabase;

import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds one XML string from the current company's user row, pending contacts, pending
 * contact-group links and flagged events, for the sync flow. Each section is read from the
 * LocalDatabase through rawQuery and filtered by AppConfig.userId.
 */
public class ContactsXmlBuilder 
{
	/**
	 * Every query in buildContactsXml goes through this field. Only the one-argument constructor
	 * sets it, so it stays null when the no-argument constructor is used.
	 */
	LocalDatabase database;

	/**
	 * Leaves database null. buildContactsXml then throws NullPointerException at its first
	 * rawQuery, which none of its catch blocks handles, unless the package-private field is
	 * assigned before the call.
	 */
	public ContactsXmlBuilder()
	{

	}

	/**
	 * Keeps the given LocalDatabase without checking it for null. No query runs until
	 * buildContactsXml is called.
	 */
	public ContactsXmlBuilder(LocalDatabase database)
	{
		this.database=database;
	}

	// Builds the sync XML; contact image paths and their contact ids are collected into the given lists.
	public String buildContactsXml(ArrayList images,ArrayList imagesId)
	{
		// Stays null unless building and serialization both finish. A ParserConfigurationException
		// or TransformerException leaves null as the return value. By then the two lists may
		// already hold entries added before the failure.
		String result=null;
		DocumentBuilderFactory documentBuilderFactory=DocumentBuilderFactory.newInstance();

		try 
		{
			// If the factory can't supply a builder, this throws ParserConfigurationException,
			// which is caught at the end of the method. No query has run at that point and both
			// lists are untouched.
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			// A fresh, empty document is made on each call, so repeated calls share no XML state.
			// Apart from the returned string, only the two lists passed in carry data out.
			Document document=documentBuilder.newDocument();

			Element rootElement = document.createElement("response");
			document.appendChild(rootElement); 

			// Created up front but attached to the root only when the contacts query finds rows,
			// so an empty result leaves no contacts element in the output.
			Element contactsRootElement=document.createElement("contacts");

			
			// The SQL is built by concatenating AppConfig.userId into the text. Because of select
			// *, the columns come back in table order, which is why the reads below use fixed
			// positions from 0 to 21.
			Cursor userCursor=database.rawQuery("select * from users where company_id="+AppConfig.userId);
			
			// Only the first matching row is used; there is no loop, so any further users rows
			// with the same company_id are ignored. With no row, no user element is written, and
			// the cursor is still closed below.
			if(userCursor.getCount()>0 && userCursor.moveToFirst())
			{
			// The user element gets 20 child fields, in the order the blocks below write them.
			Element userEntry = document.createElement("user");

					// Unlike the fields after it, this element is created outside its try, so the
					// catch always has an element to put the empty text into.
					Element userField = document.createElement("user_id");
					try{
						userField.appendChild(document.createTextNode(String.valueOf(userCursor.getInt(0))));
						userEntry.appendChild(userField);
					}catch(NullPointerException ne)
					{
						// Every user field follows this pattern: the try appends the element
						// carrying the column text. If a NullPointerException is thrown, the catch
						// appends an empty text node to the element held in userField and adds
						// that element instead. Only NullPointerException is caught here; any
						// other exception leaves the method.
						userField.appendChild(document.createTextNode(""));
						userEntry.appendChild(userField);
					}

					try{
						userField = document.createElement("email");
						userField.appendChild(document.createTextNode(userCursor.getString(1)));
						userEntry.appendChild(userField);
					}catch(NullPointerException ne)
					{
						userField.appendChild(document.createTextNode(""));
						userEntry.appendChild(userField);
					}
					try{
						userField = document.createElement("profile_image");
						// Position 14 is read here, between positions 1 and 2, so the element
						// order in the output follows this code, not the column order of the users
						// table.
						userField.appendChild(document.createTextNode(userCursor.getString(14)));
						userEntry.appendChild(userField);
					}catch(NullPointerException ne)
					{
						userField.appendChild(document.createTextNode(""));
						userEntry.appendChild(userField);
					}
					// The value at position 2 is copied into the XML text as stored, like every
					// other field.
					try 
					{
						userField = document.createElement("password");
						userField.appendChild(document.createTextNode(userCursor.getString(2)));
						userEntry.appendChild(userField);
					} catch (NullPointerException e1) 
					{
					userField.appendChild(document.createTextNode(""));
					userEntry.appendChild(userField);
					}
					
					try{
						userField = document.createElement("first_name");
						userField.appendChild(document.createTextNode(userCursor.getString(3)));
						userEntry.appendChild(userField);
						}catch(NullPointerException ne)
						{
							userField.appendChild(document.createTextNode(""));
							userEntry.appendChild(userField);
						}
					try{
						userField = document.createElement("last_name");
						userField.appendChild(document.createTextNode(userCursor.getString(4)));
						userEntry.appendChild(userField);
						}catch(NullPointerException ne)
						{
							userField.appendChild(document.createTextNode(""));
							userEntry.appendChild(userField);
						}
					
					
					// Positions 15 to 17 are written after 3 and 4. Positions 12 and 13 are never
					// read anywhere in this section.
					try{
						userField = document.createElement("birthdate");
						userField.appendChild(document.createTextNode(userCursor.getString(15)));
						userEntry.appendChild(userField);
						}catch(NullPointerException ne)
						{
							userField.appendChild(document.createTextNode(""));
							userEntry.appendChild(userField);
						}
					try{
						userField = document.createElement("job_title");
						userField.appendChild(document.createTextNode(userCursor.getString(16)));
						userEntry.appendChild(userField);
						}catch(NullPointerException ne)
						{
							userField.appendChild(document.createTextNode(""));
							userEntry.appendChild(userField);
						}
					try{
						userField = document.createElement("department");
						userField.appendChild(document.createTextNode(userCursor.getString(17)));
						userEntry.appendChild(userField);
						}catch(NullPointerException ne)
						{
							userField.appendChild(document.createTextNode(""));
							userEntry.appendChild(userField);
						}
					try{
						userField = document.createElement("company_name");
						userField.appendChild(document.createTextNode(userCursor.getString(5)));
						userEntry.appendChild(userField);
						}catch(NullPointerException ne)
						{
							userField.appendChild(document.createTextNode(""));
							userEntry.appendChild(userField);
						}
					try{
						userField = document.createElement("address");
						userField.appendChild(document.createTextNode(userCursor.getString(6)));
						userEntry.appendChild(userField);
						}catch(NullPointerException ne)
						{
							userField.appendChild(document.createTextNode(""));
							userEntry.appendChild(userField);
						}
					try{
						userField = document.createElement("zip");
						userField.appendChild(document.createTextNode(userCursor.getString(7)));
						userEntry.appendChild(userField);
						}catch(NullPointerException ne)
						{
							userField.appendChild(document.createTextNode(""));
							userEntry.appendChild(userField);
						}
					try{
						userField = document.createElement("contact_number");
						userField.appendChild(document.createTextNode(userCursor.getString(8)));
						userEntry.appendChild(userField);
						}catch(NullPointerException ne)
						{
							userField.appendChild(document.createTextNode(""));
							userEntry.appendChild(userField);
						}
					try{
						userField = document.createElement("website_url");
						userField.appendChild(document.createTextNode(userCursor.getString(9)));
						userEntry.appendChild(userField);
						}catch(NullPointerException ne)
						{
							userField.appendChild(document.createTextNode(""));
							userEntry.appendChild(userField);
						}
					try{
						userField = document.createElement("facebook_url");
						userField.appendChild(document.createTextNode(userCursor.getString(18)));
						userEntry.appendChild(userField);
						}catch(NullPointerException ne)
						{
							userField.appendChild(document.createTextNode(""));
							userEntry.appendChild(userField);
						}
					try{
						userField = document.createElement("twitter_url");
						userField.appendChild(document.createTextNode(userCursor.getString(19)));
						userEntry.appendChild(userField);
						}catch(NullPointerException ne)
						{
							userField.appendChild(document.createTextNode(""));
							userEntry.appendChild(userField);
						}
					try{
						userField = document.createElement("linked_in_url");
						userField.appendChild(document.createTextNode(userCursor.getString(20)));
						userEntry.appendChild(userField);
						}catch(NullPointerException ne)
						{
							userField.appendChild(document.createTextNode(""));
							userEntry.appendChild(userField);
						}
					// Read with getInt at position 10 and written as a decimal string, the same
					// conversion used for user_id at position 0.
					try{
						userField = document.createElement("company_id");
						userField.appendChild(document.createTextNode(String.valueOf(userCursor.getInt(10))));
						userEntry.appendChild(userField);
						}catch(NullPointerException ne)
						{
							userField.appendChild(document.createTextNode(""));
							userEntry.appendChild(userField);
						}
					try{
						userField = document.createElement("company_auth_no");
						userField.appendChild(document.createTextNode(userCursor.getString(11)));
						userEntry.appendChild(userField);
						}catch(NullPointerException ne)
						{
							userField.appendChild(document.createTextNode(""));
							userEntry.appendChild(userField);
						}
					
					
					// Position 21 is the highest users column read, so the table needs at least 22
					// columns for every position used above to exist.
					try{
						userField = document.createElement("last_updated_date");
						userField.appendChild(document.createTextNode(userCursor.getString(21)));
						userEntry.appendChild(userField);
						
					}catch(NullPointerException ne)
					{
						userField.appendChild(document.createTextNode(""));
						userEntry.appendChild(userField);
					}

				

				// Attached directly under response, with no wrapper, and only after all 20 fields
				// have been built.
				rootElement.appendChild(userEntry);
			}
			// Closed outside the if, so the cursor is released whether or not a row was found.
			userCursor.close();



			// Only contacts with status 2 are sent. The filter compares the user_id column with
			// AppConfig.userId, the same value used for the company filter above.
			Cursor contactCursor=database.rawQuery("select * from contacts where user_id="+AppConfig.userId+" AND status=2");
			// The logged text is assembled exactly like the query above, so the log shows the SQL
			// that ran.
			Log.e("user id","select * from contacts where user_id="+AppConfig.userId+" AND status=2");

			// getCount is checked before moveToFirst, so the contacts wrapper is attached to the
			// root only when at least one row exists.
			if(contactCursor.getCount()>0)
			{

				rootElement.appendChild(contactsRootElement);

				// Even with a positive count, a cursor that can't move to its first row leaves an
				// empty contacts element, because the wrapper was already attached.
				if(contactCursor.moveToFirst())
				{
					// A do-while is used because moveToFirst has already placed the cursor on the
					// first row. moveToNext returns false after the last row, which ends the loop.
					do
					{
						// One contact element is made per row. It receives 35 field elements, from
						// contact_id to linkedin_url, in the order of the blocks below.
						Element contactEntry = document.createElement("contact");

						// Unlike the user section, contact columns are looked up by name through
						// getColumnIndex, so their table order does not matter, apart from the
						// positional reads in the profile_image block.
						Element contactField = document.createElement("contact_id");

						try
						{
							contactField.appendChild(document.createTextNode(String.valueOf(contactCursor.getInt(contactCursor.getColumnIndex("contact_id")))));
							contactEntry.appendChild(contactField);

						}
						catch(NullPointerException ne)
						{
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}


						try {
							contactField = document.createElement("first_name");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("first_name"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}


						try {
							contactField = document.createElement("last_name");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("last_name"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}

						try {
							contactField = document.createElement("email");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("email"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}

						try {
							contactField = document.createElement("profile_image");
							// The profile_image text is appended first. Position 4 is then read
							// again and compared with the empty string, and only a non-empty value
							// adds an entry to both lists.
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("profile_image"))));
							contactEntry.appendChild(contactField);
							// Remember the local image file of contacts that have one
							if(!contactCursor.getString(4).equals("")){
								// Both lists grow inside this one if, id first, so index i in
								// imagesId matches index i in images. The id comes from position 0
								// and the file name from position 4, not from the named lookups.
								imagesId.add(contactCursor.getInt(0));
							// The path is the external storage root, followed by the fixed folder
							// and the stored file name. A stored value of photo.jpg gives a path
							// ending in /.CommunityEngagement/ContactImages/photo.jpg. Nothing
							// here checks that the file exists.
							images.add(Environment.getExternalStorageDirectory().toString()+"/.CommunityEngagement/"+
									 "ContactImages/"+contactCursor.getString(4));							
							}

						} catch (NullPointerException e) {
							// If equals throws after the element has been added, this catch gives
							// it an extra empty text node and appends it again. appendChild moves
							// a node that is already a child rather than copying it, and this node
							// is already last, so the contact still has exactly one profile_image
							// element.
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						try {
							contactField = document.createElement("birthdate");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("birthdate"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						try {
							contactField = document.createElement("phone_office");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("phone_office"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						try {
							contactField = document.createElement("phone_home");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("phone_home"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						try {
							contactField = document.createElement("phone_mobile");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("phone_mobile"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						try {
							contactField = document.createElement("company_name");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("company_name"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						try {
							contactField = document.createElement("job_title");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("job_title"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						try {
							contactField = document.createElement("department");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("department"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						try {
							contactField = document.createElement("home_address_line1");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("home_address_line1"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						try {
							contactField = document.createElement("home_address_line2");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("home_address_line2"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						try {
							contactField = document.createElement("home_address_zipcode");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("home_address_zipcode"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}

						try {
							
							contactField = document.createElement("home_address_city");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("home_address_city"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						try {
							contactField = document.createElement("home_address_state");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("home_address_state"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						try {
							contactField = document.createElement("home_address_country");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("home_address_country"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						// A coordinate of -1.0 is written as empty
						try {
							contactField = document.createElement("home_address_latitude");
							
							// The column is looked up twice and compared as text, so only the
							// exact string "-1.0" is blanked; a stored "-1" or "-1.00" is written
							// unchanged. A null value makes equals throw, and the catch then
							// writes the element empty.
							if(!contactCursor.getString(contactCursor.getColumnIndex("home_address_latitude")).equals("-1.0"))
								contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("home_address_latitude"))));
							else
								contactField.appendChild(document.createTextNode(""));

							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						try {
							contactField = document.createElement("home_address_longitude");
						
							// Uses the same exact-text test as latitude but applies it on its own,
							// so one coordinate can be blank while the other is kept.
							if(!contactCursor.getString(contactCursor.getColumnIndex("home_address_longitude")).equals("-1.0"))
								contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("home_address_longitude"))));
							else
								contactField.appendChild(document.createTextNode(""));
							
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						try 
						{
							contactField = document.createElement("work_address_line1");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("work_address_line1"))));
							contactEntry.appendChild(contactField);
						}						 
						catch (NullPointerException e) 
						{
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						try {
							contactField = document.createElement("work_address_line2");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("work_address_line2"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						try {
							contactField = document.createElement("work_address_zipcode");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("work_address_zipcode"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						try {
							contactField = document.createElement("work_address_city");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("work_address_city"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						try {
							contactField = document.createElement("work_address_state");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("work_address_state"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						try {
							contactField = document.createElement("work_address_country");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("work_address_country"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						try {
							contactField = document.createElement("work_address_latitude");
							
							// Work coordinates use the same "-1.0" text comparison and null
							// handling as the home coordinates above.
							if(!contactCursor.getString(contactCursor.getColumnIndex("work_address_latitude")).equals("-1.0"))
								contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("work_address_latitude"))));
							else
								contactField.appendChild(document.createTextNode(""));
							
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
												
						try {
							contactField = document.createElement("work_address_longitude");
							if(!contactCursor.getString(contactCursor.getColumnIndex("work_address_longitude")).equals("-1.0"))
								contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("work_address_longitude"))));
							else
								contactField.appendChild(document.createTextNode(""));
							
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						
						// user_id, status, created_by and modify_by are read with getInt and
						// written as decimal strings. The status written is whatever the row
						// holds, and the query has already limited rows to status 2.
						try {
							contactField = document.createElement("user_id");
							contactField.appendChild(document.createTextNode(String.valueOf(contactCursor.getInt(contactCursor.getColumnIndex("user_id")))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						
						try {
							contactField = document.createElement("status");
							contactField.appendChild(document.createTextNode(String.valueOf(contactCursor.getInt(contactCursor.getColumnIndex("status")))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						try {
							contactField = document.createElement("created_by");
							contactField.appendChild(document.createTextNode(String.valueOf(contactCursor.getInt(contactCursor.getColumnIndex("created_by")))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						
						try {
							contactField = document.createElement("modify_by");
							contactField.appendChild(document.createTextNode(String.valueOf(contactCursor.getInt(contactCursor.getColumnIndex("modify_by")))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						try {
							contactField = document.createElement("facebook_url");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("facebook_url"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						
						try {
							contactField = document.createElement("twitter_url");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("twitter_url"))));
							contactEntry.appendChild(contactField);
						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
						// The element is named linkedin_url, while the column it reads and the
						// matching user element are named linked_in_url. Readers of the output
						// therefore see two tag names for this field across the two sections.
						try {
							contactField = document.createElement("linkedin_url");
							contactField.appendChild(document.createTextNode(contactCursor.getString(contactCursor.getColumnIndex("linked_in_url"))));
							contactEntry.appendChild(contactField);

						} catch (NullPointerException e) {
							contactField.appendChild(document.createTextNode(""));
							contactEntry.appendChild(contactField);
						}
						
					

						// Each finished contact goes under the shared contacts wrapper that was
						// created before the query.
						contactsRootElement.appendChild(contactEntry);

					}while(contactCursor.moveToNext()); 
				}
			}
			// Closed after the if, so it is released even when no contacts matched.
			contactCursor.close();
			
			

			// Group links follow the same status 2 filter, compared against AppConfig.userId.
			// Columns 0 to 4 are read by position, so the contact_groups column order fixes the
			// meaning of each element.
			Cursor contactGroupCursor=database.rawQuery("select * from contact_groups where status=2  AND user_id="+AppConfig.userId);

			Log.e("the query is","select * from contact_groups where status=2  AND user_id="+AppConfig.userId);
			if(contactGroupCursor.getCount()>0)
			{
				// Unlike contacts, this wrapper is created inside the count check, so it exists
				// only when rows are found.
				Element contactGroupRootElement = document.createElement("contact_groups");
				rootElement.appendChild(contactGroupRootElement);
				if(contactGroupCursor.moveToFirst())
				{
					do
					{
						// Each link row becomes one contact_group element with five integer
						// fields, all converted with getInt and String.valueOf.
						Element contactGroupEntry = document.createElement("contact_group");

							// As with user_id in the user section, this first element is created
							// before its try, so the catch can always fill it.
							Element contactGroupField = document.createElement("group_contact_master_id");
							try{
								contactGroupField.appendChild(document.createTextNode(String.valueOf(contactGroupCursor.getInt(0))));
								contactGroupEntry.appendChild(contactGroupField);
							}catch(NullPointerException ne)
							{
								contactGroupField.appendChild(document.createTextNode(""));
								contactGroupEntry.appendChild(contactGroupField);
							}
						
						try{
							contactGroupField = document.createElement("group_id");
							contactGroupField.appendChild(document.createTextNode(String.valueOf(contactGroupCursor.getInt(1))));
							contactGroupEntry.appendChild(contactGroupField);
							}catch(NullPointerException ne)
							{
								contactGroupField.appendChild(document.createTextNode(""));
								contactGroupEntry.appendChild(contactGroupField);
							}
						
						
						try{
							contactGroupField = document.createElement("contact_id");
							contactGroupField.appendChild(document.createTextNode(String.valueOf(contactGroupCursor.getInt(2))));
							contactGroupEntry.appendChild(contactGroupField);
						}catch(NullPointerException ne)
						{
							contactGroupField.appendChild(document.createTextNode(""));
							contactGroupEntry.appendChild(contactGroupField);
						}
						
						try{
							contactGroupField = document.createElement("user_id");
							contactGroupField.appendChild(document.createTextNode(String.valueOf(contactGroupCursor.getInt(3))));
							contactGroupEntry.appendChild(contactGroupField);
						}catch(NullPointerException ne)
						{
							contactGroupField.appendChild(document.createTextNode(""));
							contactGroupEntry.appendChild(contactGroupField);
						}
						
						try{
							contactGroupField = document.createElement("parent_id");
							// parent_id is the last positional read; any contact_groups columns
							// after position 4 are not sent.
							contactGroupField.appendChild(document.createTextNode(String.valueOf(contactGroupCursor.getInt(4))));
							contactGroupEntry.appendChild(contactGroupField);
						}catch(NullPointerException ne)
						{
							contactGroupField.appendChild(document.createTextNode(""));
							contactGroupEntry.appendChild(contactGroupField);
						}
						
				
						// Each finished contact_group element is attached under the contact_groups
						// wrapper, in cursor order.
						contactGroupRootElement.appendChild(contactGroupEntry);

					}while(contactGroupCursor.moveToNext()); 
				}
			}
			// Closed outside the if, as with the other cursors, so it is released whether or not
			// rows matched.
			contactGroupCursor.close();
			
			
			
			// Unlike the other queries, this one names its columns, so positions 0, 1 and 2 below
			// follow the select list (event_id, attended, is_Favorite) rather than the table
			// order.
			Cursor eventCursor=database.rawQuery("select event_id,attended,is_Favorite" +
					"  from event_master where server_status=1 AND company_id="+AppConfig.userId);
			if(eventCursor.getCount()>0)
			{
				Element eventRootElement = document.createElement("events");
				rootElement.appendChild(eventRootElement);
				if(eventCursor.moveToFirst())
				{
					do
					{
						// Each event row becomes an event element with event_id, is_attending and
						// is_Favorite children.
						Element eventEntry = document.createElement("event");
						Element eventField = document.createElement("event_id");
						try
						{
							eventField.appendChild(document.createTextNode(String.valueOf(eventCursor.getInt(0))));
							eventEntry.appendChild(eventField);
						}
						catch(NullPointerException ne)
						{
							eventField.appendChild(document.createTextNode(""));
							eventEntry.appendChild(eventField);
						}
						
						try 
						{
							// The attended column is sent under the element name is_attending,
							// while is_Favorite keeps its column name.
							eventField = document.createElement("is_attending");
							eventField.appendChild(document.createTextNode(String.valueOf(eventCursor.getInt(1))));
							eventEntry.appendChild(eventField);
						} catch (NullPointerException e)
						{
							eventField.appendChild(document.createTextNode(""));
							eventEntry.appendChild(eventField);

						}
						try 
						{
							eventField = document.createElement("is_Favorite");
							eventField.appendChild(document.createTextNode(String.valueOf(eventCursor.getInt(2))));
							eventEntry.appendChild(eventField);
						} catch (NullPointerException e)
						{
							eventField.appendChild(document.createTextNode(""));
							eventEntry.appendChild(eventField);

						}
					
							// The events wrapper is attached to response after any user, contacts
							// and contact_groups elements, so when it is present it is always the
							// last child of the root.
							eventRootElement.appendChild(eventEntry);

					}while(eventCursor.moveToNext()); 
				}
			}
			eventCursor.close();



			// Serialization starts only after all four sections are in the document and all four
			// cursors are closed.
			DOMSource domSource = new DOMSource(document);
			StringWriter stringWriter = new StringWriter();
			StreamResult streamResult = new StreamResult(stringWriter);  
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			// newTransformer with no stylesheet gives an identity transform, so the DOM is copied
			// to the StringWriter as built, and no output properties are set here.
			Transformer serializer = transformerFactory.newTransformer();
			serializer.transform(domSource, streamResult);

			// With no rows from any query, the string holds only an empty response element.
			result=stringWriter.toString();

		}
		catch (ParserConfigurationException e)
		{
			// Parser and transformer failures are printed and swallowed, so the caller sees only
			// the null result. Any other exception propagates out of the method.
			e.printStackTrace();
		} 
		catch (TransformerConfigurationException e) 
		{
			e.printStackTrace();
		} 
		catch (TransformerException e) 
		{
			e.printStackTrace();
		}

		// Null here means the document could not be built or serialized, so callers have to check
		// for it before using the XML.
		return result;

	}

}
