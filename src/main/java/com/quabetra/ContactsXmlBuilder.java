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
	 * Must be set through the one-argument constructor before buildContactsXml is called, because
	 * every query goes through this field.
	 */
	LocalDatabase database;

	/**
	 * Leaves database null, so an instance built this way cannot run buildContactsXml.
	 */
	public ContactsXmlBuilder()
	{

	}

	public ContactsXmlBuilder(LocalDatabase database)
	{
		this.database=database;
	}

	// Builds the sync XML; contact image paths and their contact ids are collected into the given lists.
	public String buildContactsXml(ArrayList images,ArrayList imagesId)
	{
		// Stays null unless serialization finishes; every caught exception path falls through to
		// return this.
		String result=null;
		DocumentBuilderFactory documentBuilderFactory=DocumentBuilderFactory.newInstance();

		try 
		{
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			Document document=documentBuilder.newDocument();

			Element rootElement = document.createElement("response");
			document.appendChild(rootElement); 

			// Created up front but attached to the root only when at least one contact row exists,
			// so an empty result leaves out the contacts element entirely.
			Element contactsRootElement=document.createElement("contacts");

			
			// The user columns below are read by position from select *, so a change to the column
			// order of the users table changes which value lands in which element.
			Cursor userCursor=database.rawQuery("select * from users where company_id="+AppConfig.userId);
			
			// Only the first matching user row is written; any further rows are ignored. With no
			// rows, no user element is emitted.
			if(userCursor.getCount()>0 && userCursor.moveToFirst())
			{
			// Each field follows the same pattern. The element is created first, so when reading
			// the column throws NullPointerException, the catch still attaches that same element
			// with empty text instead of dropping it.
			Element elChild = document.createElement("user");

					Element eluser_id = document.createElement("user_id");
					try{
						// getInt returns a primitive, so the id is written as its decimal text,
						// for example 42 becomes "42".
						eluser_id.appendChild(document.createTextNode(String.valueOf(userCursor.getInt(0))));
						elChild.appendChild(eluser_id);
					}catch(NullPointerException ne)
					{
						eluser_id.appendChild(document.createTextNode(""));
						elChild.appendChild(eluser_id);
					}

					try{
						eluser_id = document.createElement("email");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(1)));
						elChild.appendChild(eluser_id);
					}catch(NullPointerException ne)
					{
						eluser_id.appendChild(document.createTextNode(""));
						elChild.appendChild(eluser_id);
					}
					try{
						eluser_id = document.createElement("profile_image");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(14)));
						elChild.appendChild(eluser_id);
					}catch(NullPointerException ne)
					{
						eluser_id.appendChild(document.createTextNode(""));
						elChild.appendChild(eluser_id);
					}
					try 
					{
						eluser_id = document.createElement("password");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(2)));
						elChild.appendChild(eluser_id);
					} catch (NullPointerException e1) 
					{
					eluser_id.appendChild(document.createTextNode(""));
					elChild.appendChild(eluser_id);
					}
					
					try{
						eluser_id = document.createElement("first_name");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(3)));
						elChild.appendChild(eluser_id);
						}catch(NullPointerException ne)
						{
							eluser_id.appendChild(document.createTextNode(""));
							elChild.appendChild(eluser_id);
						}
					try{
						eluser_id = document.createElement("last_name");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(4)));
						elChild.appendChild(eluser_id);
						}catch(NullPointerException ne)
						{
							eluser_id.appendChild(document.createTextNode(""));
							elChild.appendChild(eluser_id);
						}
					
					
					try{
						eluser_id = document.createElement("birthdate");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(15)));
						elChild.appendChild(eluser_id);
						}catch(NullPointerException ne)
						{
							eluser_id.appendChild(document.createTextNode(""));
							elChild.appendChild(eluser_id);
						}
					try{
						eluser_id = document.createElement("job_title");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(16)));
						elChild.appendChild(eluser_id);
						}catch(NullPointerException ne)
						{
							eluser_id.appendChild(document.createTextNode(""));
							elChild.appendChild(eluser_id);
						}
					try{
						eluser_id = document.createElement("department");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(17)));
						elChild.appendChild(eluser_id);
						}catch(NullPointerException ne)
						{
							eluser_id.appendChild(document.createTextNode(""));
							elChild.appendChild(eluser_id);
						}
					try{
						eluser_id = document.createElement("company_name");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(5)));
						elChild.appendChild(eluser_id);
						}catch(NullPointerException ne)
						{
							eluser_id.appendChild(document.createTextNode(""));
							elChild.appendChild(eluser_id);
						}
					try{
						eluser_id = document.createElement("address");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(6)));
						elChild.appendChild(eluser_id);
						}catch(NullPointerException ne)
						{
							eluser_id.appendChild(document.createTextNode(""));
							elChild.appendChild(eluser_id);
						}
					try{
						eluser_id = document.createElement("zip");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(7)));
						elChild.appendChild(eluser_id);
						}catch(NullPointerException ne)
						{
							eluser_id.appendChild(document.createTextNode(""));
							elChild.appendChild(eluser_id);
						}
					try{
						eluser_id = document.createElement("contact_number");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(8)));
						elChild.appendChild(eluser_id);
						}catch(NullPointerException ne)
						{
							eluser_id.appendChild(document.createTextNode(""));
							elChild.appendChild(eluser_id);
						}
					try{
						eluser_id = document.createElement("website_url");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(9)));
						elChild.appendChild(eluser_id);
						}catch(NullPointerException ne)
						{
							eluser_id.appendChild(document.createTextNode(""));
							elChild.appendChild(eluser_id);
						}
					try{
						eluser_id = document.createElement("facebook_url");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(18)));
						elChild.appendChild(eluser_id);
						}catch(NullPointerException ne)
						{
							eluser_id.appendChild(document.createTextNode(""));
							elChild.appendChild(eluser_id);
						}
					try{
						eluser_id = document.createElement("twitter_url");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(19)));
						elChild.appendChild(eluser_id);
						}catch(NullPointerException ne)
						{
							eluser_id.appendChild(document.createTextNode(""));
							elChild.appendChild(eluser_id);
						}
					try{
						eluser_id = document.createElement("linked_in_url");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(20)));
						elChild.appendChild(eluser_id);
						}catch(NullPointerException ne)
						{
							eluser_id.appendChild(document.createTextNode(""));
							elChild.appendChild(eluser_id);
						}
					try{
						eluser_id = document.createElement("company_id");
						// Written as decimal text like user_id, with the same positional
						// dependency on the users table columns.
						eluser_id.appendChild(document.createTextNode(String.valueOf(userCursor.getInt(10))));
						elChild.appendChild(eluser_id);
						}catch(NullPointerException ne)
						{
							eluser_id.appendChild(document.createTextNode(""));
							elChild.appendChild(eluser_id);
						}
					try{
						eluser_id = document.createElement("company_auth_no");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(11)));
						elChild.appendChild(eluser_id);
						}catch(NullPointerException ne)
						{
							eluser_id.appendChild(document.createTextNode(""));
							elChild.appendChild(eluser_id);
						}
					
					
					try{
						eluser_id = document.createElement("last_updated_date");
						eluser_id.appendChild(document.createTextNode(userCursor.getString(21)));
						elChild.appendChild(eluser_id);
						
					}catch(NullPointerException ne)
					{
						eluser_id.appendChild(document.createTextNode(""));
						elChild.appendChild(eluser_id);
					}

				

				rootElement.appendChild(elChild);
			}
			userCursor.close();



			// Only contacts with status 2 are sent. The filter compares the user_id column with
			// AppConfig.userId, the same value used for the company filter above.
			Cursor myDatabase=database.rawQuery("select * from contacts where user_id="+AppConfig.userId+" AND status=2");
			Log.e("user id","select * from contacts where user_id="+AppConfig.userId+" AND status=2");

			// With no matching rows, neither the contacts element nor any contact is written, and
			// the image lists are left untouched.
			if(myDatabase.getCount()>0)
			{

				rootElement.appendChild(contactsRootElement);

				if(myDatabase.moveToFirst())
				{
					do
					{
						// Unlike the user row, contact fields are looked up by column name, so
						// their order in the table does not matter. The order of the appends below
						// sets the child order in the XML.
						Element contactelement = document.createElement("contact");

						Element elofferId = document.createElement("contact_id");

						try
						{
							elofferId.appendChild(document.createTextNode(String.valueOf(myDatabase.getInt(myDatabase.getColumnIndex("contact_id")))));
							contactelement.appendChild(elofferId);

						}
						catch(NullPointerException ne)
						{
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}


						try {
							elofferId = document.createElement("first_name");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("first_name"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}


						try {
							elofferId = document.createElement("last_name");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("last_name"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}

						try {
							elofferId = document.createElement("email");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("email"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}

						try {
							elofferId = document.createElement("profile_image");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("profile_image"))));
							contactelement.appendChild(elofferId);
							// Remember the local image file of contacts that have one
							if(!myDatabase.getString(4).equals("")){
								// Column 0 is taken as the contact id and is added just before its
								// path so the two lists stay aligned.
								imagesId.add(myDatabase.getInt(0));
							// Example: for a value "a.jpg", the path is the external storage root
							// followed by "/.CommunityEngagement/ContactImages/a.jpg".
							images.add(Environment.getExternalStorageDirectory().toString()+"/.CommunityEngagement/"+
									 "ContactImages/"+myDatabase.getString(4));							
							}

						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						try {
							elofferId = document.createElement("birthdate");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("birthdate"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						try {
							elofferId = document.createElement("phone_office");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("phone_office"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						try {
							elofferId = document.createElement("phone_home");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("phone_home"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						try {
							elofferId = document.createElement("phone_mobile");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("phone_mobile"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						try {
							elofferId = document.createElement("company_name");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("company_name"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						try {
							elofferId = document.createElement("job_title");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("job_title"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						try {
							elofferId = document.createElement("department");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("department"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						try {
							elofferId = document.createElement("home_address_line1");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("home_address_line1"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						try {
							elofferId = document.createElement("home_address_line2");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("home_address_line2"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						try {
							elofferId = document.createElement("home_address_zipcode");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("home_address_zipcode"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}

						try {
							
							elofferId = document.createElement("home_address_city");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("home_address_city"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						try {
							elofferId = document.createElement("home_address_state");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("home_address_state"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						try {
							elofferId = document.createElement("home_address_country");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("home_address_country"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						// A coordinate of -1.0 is written as empty
						try {
							elofferId = document.createElement("home_address_latitude");
							
							if(!myDatabase.getString(myDatabase.getColumnIndex("home_address_latitude")).equals("-1.0"))
								elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("home_address_latitude"))));
							else
								elofferId.appendChild(document.createTextNode(""));

							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						try {
							elofferId = document.createElement("home_address_longitude");
						
							// Same rule as latitude: "-1.0" or null yields an empty element.
							if(!myDatabase.getString(myDatabase.getColumnIndex("home_address_longitude")).equals("-1.0"))
								elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("home_address_longitude"))));
							else
								elofferId.appendChild(document.createTextNode(""));
							
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						try 
						{
							elofferId = document.createElement("work_address_line1");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("work_address_line1"))));
							contactelement.appendChild(elofferId);
						}						 
						catch (NullPointerException e) 
						{
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						try {
							elofferId = document.createElement("work_address_line2");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("work_address_line2"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						try {
							elofferId = document.createElement("work_address_zipcode");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("work_address_zipcode"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						try {
							elofferId = document.createElement("work_address_city");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("work_address_city"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						try {
							elofferId = document.createElement("work_address_state");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("work_address_state"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						try {
							elofferId = document.createElement("work_address_country");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("work_address_country"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						try {
							elofferId = document.createElement("work_address_latitude");
							
							// Same -1.0 rule as the home coordinates, applied to the work address.
							if(!myDatabase.getString(myDatabase.getColumnIndex("work_address_latitude")).equals("-1.0"))
								elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("work_address_latitude"))));
							else
								elofferId.appendChild(document.createTextNode(""));
							
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
												
						try {
							elofferId = document.createElement("work_address_longitude");
							// Same -1.0 rule, with null also giving an empty element.
							if(!myDatabase.getString(myDatabase.getColumnIndex("work_address_longitude")).equals("-1.0"))
								elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("work_address_longitude"))));
							else
								elofferId.appendChild(document.createTextNode(""));
							
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						
						try {
							elofferId = document.createElement("user_id");
							elofferId.appendChild(document.createTextNode(String.valueOf(myDatabase.getInt(myDatabase.getColumnIndex("user_id")))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						
						// Written for completeness even though the query only selects rows with
						// status 2, so this is always "2" for emitted contacts.
						try {
							elofferId = document.createElement("status");
							elofferId.appendChild(document.createTextNode(String.valueOf(myDatabase.getInt(myDatabase.getColumnIndex("status")))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						try {
							elofferId = document.createElement("created_by");
							elofferId.appendChild(document.createTextNode(String.valueOf(myDatabase.getInt(myDatabase.getColumnIndex("created_by")))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						
						try {
							elofferId = document.createElement("modify_by");
							elofferId.appendChild(document.createTextNode(String.valueOf(myDatabase.getInt(myDatabase.getColumnIndex("modify_by")))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						try {
							elofferId = document.createElement("facebook_url");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("facebook_url"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						
						try {
							elofferId = document.createElement("twitter_url");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("twitter_url"))));
							contactelement.appendChild(elofferId);
						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
						try {
							// The element name linkedin_url and the column name linked_in_url
							// differ; the user section uses linked_in_url for both, so each side
							// must keep the name it has here.
							elofferId = document.createElement("linkedin_url");
							elofferId.appendChild(document.createTextNode(myDatabase.getString(myDatabase.getColumnIndex("linked_in_url"))));
							contactelement.appendChild(elofferId);

						} catch (NullPointerException e) {
							elofferId.appendChild(document.createTextNode(""));
							contactelement.appendChild(elofferId);
						}
						
					

						// A contact is attached only after all its fields are built, so each
						// contact element holds every field in the order above.
						contactsRootElement.appendChild(contactelement);

					}while(myDatabase.moveToNext()); 
				}
			}
			myDatabase.close();
			
			

			// Group links follow the same status 2 filter, compared against AppConfig.userId.
			// Columns 0 to 4 are read by position, so the contact_groups column order fixes the
			// meaning of each element.
			Cursor contactGroupDatabase=database.rawQuery("select * from contact_groups where status=2  AND user_id="+AppConfig.userId);

			Log.e("the query is","select * from contact_groups where status=2  AND user_id="+AppConfig.userId);
			// The contact_groups wrapper is added only when rows exist, matching the contacts
			// section.
			if(contactGroupDatabase.getCount()>0)
			{
				Element contactGroupRootElement = document.createElement("contact_groups");
				rootElement.appendChild(contactGroupRootElement);
				if(contactGroupDatabase.moveToFirst())
				{
					do
					{
						Element contactGroupelementNew = document.createElement("contact_group");

							Element elContactChild = document.createElement("group_contact_master_id");
							try{
								elContactChild.appendChild(document.createTextNode(String.valueOf(contactGroupDatabase.getInt(0))));
								contactGroupelementNew.appendChild(elContactChild);
							}catch(NullPointerException ne)
							{
								elContactChild.appendChild(document.createTextNode(""));
								contactGroupelementNew.appendChild(elContactChild);
							}
						
						try{
							elContactChild = document.createElement("group_id");
							elContactChild.appendChild(document.createTextNode(String.valueOf(contactGroupDatabase.getInt(1))));
							contactGroupelementNew.appendChild(elContactChild);
							}catch(NullPointerException ne)
							{
								elContactChild.appendChild(document.createTextNode(""));
								contactGroupelementNew.appendChild(elContactChild);
							}
						
						
						try{
							elContactChild = document.createElement("contact_id");
							elContactChild.appendChild(document.createTextNode(String.valueOf(contactGroupDatabase.getInt(2))));
							contactGroupelementNew.appendChild(elContactChild);
						}catch(NullPointerException ne)
						{
							elContactChild.appendChild(document.createTextNode(""));
							contactGroupelementNew.appendChild(elContactChild);
						}
						
						try{
							elContactChild = document.createElement("user_id");
							elContactChild.appendChild(document.createTextNode(String.valueOf(contactGroupDatabase.getInt(3))));
							contactGroupelementNew.appendChild(elContactChild);
						}catch(NullPointerException ne)
						{
							elContactChild.appendChild(document.createTextNode(""));
							contactGroupelementNew.appendChild(elContactChild);
						}
						
						try{
							elContactChild = document.createElement("parent_id");
							elContactChild.appendChild(document.createTextNode(String.valueOf(contactGroupDatabase.getInt(4))));
							contactGroupelementNew.appendChild(elContactChild);
						}catch(NullPointerException ne)
						{
							elContactChild.appendChild(document.createTextNode(""));
							contactGroupelementNew.appendChild(elContactChild);
						}
						
				
						contactGroupRootElement.appendChild(contactGroupelementNew);

					}while(contactGroupDatabase.moveToNext()); 
				}
			}
			contactGroupDatabase.close();
			
			
			
			// Only these three columns are selected, so positions 0, 1 and 2 below map to
			// event_id, attended and is_Favorite in that order. Only events with server_status 1
			// are included.
			Cursor eventDatabase=database.rawQuery("select event_id,attended,is_Favorite" +
					"  from event_master where server_status=1 AND company_id="+AppConfig.userId);
			// The events wrapper is omitted when no event matches.
			if(eventDatabase.getCount()>0)
			{
				Element eventRootElement = document.createElement("events");
				rootElement.appendChild(eventRootElement);
				if(eventDatabase.moveToFirst())
				{
					do
					{
						Element eventelementNew = document.createElement("event");
						Element eventChildNew = document.createElement("event_id");
						try
						{
							eventChildNew.appendChild(document.createTextNode(String.valueOf(eventDatabase.getInt(0))));
							eventelementNew.appendChild(eventChildNew);
						}
						catch(NullPointerException ne)
						{
							eventChildNew.appendChild(document.createTextNode(""));
							eventelementNew.appendChild(eventChildNew);
						}
						
						try 
						{
							// The element is named is_attending but carries the attended column.
							eventChildNew = document.createElement("is_attending");
							eventChildNew.appendChild(document.createTextNode(String.valueOf(eventDatabase.getInt(1))));
							eventelementNew.appendChild(eventChildNew);
						} catch (NullPointerException e)
						{
							eventChildNew.appendChild(document.createTextNode(""));
							eventelementNew.appendChild(eventChildNew);

						}
						try 
						{
							eventChildNew = document.createElement("is_Favorite");
							eventChildNew.appendChild(document.createTextNode(String.valueOf(eventDatabase.getInt(2))));
							eventelementNew.appendChild(eventChildNew);
						} catch (NullPointerException e)
						{
							eventChildNew.appendChild(document.createTextNode(""));
							eventelementNew.appendChild(eventChildNew);

						}
					
							eventRootElement.appendChild(eventelementNew);

					}while(eventDatabase.moveToNext()); 
				}
			}
			eventDatabase.close();



			// The whole DOM, including the root response element, is serialized with the default
			// transformer output settings into an in-memory string.
			DOMSource domSource = new DOMSource(document);
			StringWriter stringWriter = new StringWriter();
			StreamResult streamResult = new StreamResult(stringWriter);  
			TransformerFactory transfromerfactory = TransformerFactory.newInstance();
			Transformer serializer = transfromerfactory.newTransformer();
			serializer.transform(domSource, streamResult);

			// Set only after transform succeeds, so a partial document is never returned.
			result=stringWriter.toString();

		}
		catch (ParserConfigurationException e)
		{
			// Setup failures are only printed; the method continues to return null.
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

		return result;

	}

}
