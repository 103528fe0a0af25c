/*
 * Applies a server sync response to the local database for a Tab screen, as a Runnable whose run
 * method does all the work. The text in tab.syncResponse is first checked against the plain
 * markers "timeout" and "Inactive User". Anything else is parsed as XML and applied in sections:
 * the signed-in user, local-to-server id remaps, groups, contacts, contact groups, about settings,
 * events, deletions and attendance flags. Each section writes SQL through the shared
 * Tab.dataHelper, and each image file is fetched on its own thread. Tab.syncPending and
 * tab.syncRunning record the outcome, and on success the list for the selected tab is reloaded.
 */
package com.cybevan.contacts;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.quabetra.AppConfig;
import com.quabetra.CalendarHelper;
import com.quabetra.XmlResponseReader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds nothing but the Tab it reports to. Every input comes from that Tab's fields, and all
 * progress is shown through its dialog and toasts.
 */
class SyncResultHandler implements Runnable{

	/**
	 * Screen whose syncResponse, isVisible, progressDialog, selectedTabKey and image fields this
	 * handler reads and writes; it is also the Context for toasts and for the calendar helper.
	 */
	final Tab tab;
	
	
	
	SyncResultHandler(Tab tab) {
		this.tab = tab;
	}



	/**
	 * Must run only after tab.syncResponse has been set. Toast.makeText and Dialog.dismiss are
	 * Android UI calls, so this belongs on the main thread.
	 */
	@Override
	public void run() {
		try {
			// A null response throws NullPointerException here, and the outer catch turns it into
			// the same connection-failed toast that the timeout marker gets.
			if (tab.syncResponse.equals("timeout")){
				// The dialog and toast are shown only while the screen is visible, but the pending
				// flag is cleared either way.
				if(tab.isVisible){
					tab.progressDialog.dismiss();
					Toast.makeText(tab, "Connection failed. Please try again", Toast.LENGTH_LONG).show();
				}
				Tab.syncPending = false;
			}
			else if(tab.syncResponse.equals("Inactive User")){
				// In this branch the pending flag is cleared only inside the visibility check.
				if(tab.isVisible)
				{
					tab.progressDialog.dismiss();
					Tab.syncPending= false;
					Toast.makeText(tab, "Your account has been deactivated. Please contact your Community Admin." , Toast.LENGTH_LONG).show();
				}
			}
			else{
				// Any exception from here to the end of this block lands in the catch below,
				// including NumberFormatException from sqlNumber or Integer.parseInt. That catch
				// shows the load-failure toast and returns before the list refresh.
				try{
					XmlResponseReader xmlParser = new XmlResponseReader();
					Document doc = xmlParser.parseXml(tab.syncResponse);					
					ArrayList<HashMap> groups = new ArrayList<HashMap>();
					ArrayList<HashMap> contacts = new ArrayList<HashMap>();
					ArrayList<HashMap> contactGroups = new ArrayList<HashMap>();
					ArrayList<HashMap> eventDetails = new ArrayList<HashMap>();
					// Image folders sit under a hidden folder in external storage. mkdir creates
					// only this one level, and the deeper image folder paths are passed to the
					// download task as they are.
					String root = Environment.getExternalStorageDirectory().toString();
					File folder = new File(root+"/.CommunityEngagement");			        
					if (!folder.exists()) {
						folder.mkdir();
					}
					Boolean redirect = false;
					// An expired session is signalled by a message element whose invalid child
					// reads exactly "Invalid"; only the first message element is checked.
					NodeList invalid = doc.getElementsByTagName("message");
					if(invalid.getLength()>0){
						Element elmSession = (Element) invalid.item(0);						
						if(xmlParser.getValue(elmSession, "invalid").equals("Invalid"))							
						redirect =true;
					}
					if(redirect){
						if(tab.isVisible){
							tab.progressDialog.dismiss();
							Toast.makeText(tab, "Session is expired. Please Login again", Toast.LENGTH_LONG).show();
						}
						// Expired session: the lists are not refreshed
						tab.syncRunning=false;
						// The early return skips the syncRunning reset at the end of run, so the
						// flag is cleared just above.
						return;
					}
					else{
						//==================================User
						NodeList users = doc.getElementsByTagName("user");
						// Only the first user element is applied. Its user_id must parse as an
						// int, otherwise parseInt throws and the whole load fails.
						if(users.getLength()>0){
							Tab.syncPending = true;
							HashMap usr = new HashMap();
							Element e = (Element) users.item(0);
							usr.put("user_id", xmlParser.getValue(e, "user_id"));
							Tab.profileId =Integer.parseInt((xmlParser.getValue(e, "user_id")));
							usr.put("email", xmlParser.getValue(e, "email"));
							// A blank or literal "null" image name from the server keeps the image
							// name already stored locally.
							if(!xmlParser.getValue(e, "profile_image").trim().equals("") && !xmlParser.getValue(e, "profile_image").trim().equals("null"))
								usr.put("profile_image", xmlParser.getValue(e, "profile_image"));
							else{
								usr.put("profile_image", Tab.dataHelper.getUserProfileImage());
							}
							usr.put("first_name", xmlParser.getValue(e, "first_name"));
							usr.put("last_name", xmlParser.getValue(e, "last_name"));
							usr.put("birthdate", xmlParser.getValue(e, "birthdate"));
							usr.put("company_name", xmlParser.getValue(e, "company_name"));
							usr.put("department", xmlParser.getValue(e, "department"));
							usr.put("address",xmlParser.getValue(e, "address"));
							usr.put("zip",xmlParser.getValue(e, "zip"));
							usr.put("contact_number",xmlParser.getValue(e, "contact_number"));
							usr.put("website_url",xmlParser.getValue(e, "website_url"));
							usr.put("facebook_url",xmlParser.getValue(e, "facebook_url"));
							usr.put("twitter_url",xmlParser.getValue(e, "twitter_url"));
							usr.put("linked_in_url",xmlParser.getValue(e, "linked_in_url"));
							usr.put("session",xmlParser.getValue(e, "session_id"));
							usr.put("last_updated_date", xmlParser.getValue(e, "last_updated_date"));
							usr.put("job_title", xmlParser.getValue(e, "job_title"));
							usr.put("company_name", xmlParser.getValue(e, "company_name"));						
							// The cover image and stored profile image are read before the user
							// row is deleted below, so the re-inserted row keeps them.
							int imgCover= Tab.dataHelper.getUserCoverImage();
							String profileImage = Tab.dataHelper.getUserProfileImage();
							if(usr.get("profile_image") != null)
							{					
								profileImage = (String) usr.get("profile_image");						
							}
							// The user row is replaced, not updated. Rows for this company id are
							// deleted, every remaining row gets last_logged_user 'false', and the
							// insert below becomes the only row marked 'true'.
							Tab.dataHelper.execSql("delete from users where company_id="+AppConfig.userId);
							Tab.dataHelper.execSql("update users set last_logged_user='false'");
							// Text values are embedded as SQL string literals with each single
							// quote doubled, so it's becomes 'it''s'. remember_option and
							// cover_image go in unquoted.
							String sqlInsertUser = "insert into users (user_id,email,profile_image,password,first_name,last_name,company_name,address,zip,contact_number,website_url,facebook_url,twitter_url," +
									"linked_in_url,company_id,company_auth_no,session,last_updated_date,birthdate,register_id,remember_option,cover_image,job_title,department,last_logged_user)" +
									"values('"+((String) usr.get("user_id")).replaceAll("'","''")+"','"+ ((String) usr.get("email")).replaceAll("'","''")+"','"+String.valueOf(profileImage).replaceAll("'","''")+"','"+String.valueOf(Tab.password).replaceAll("'","''")+"'," +
									"'"+((String) usr.get("first_name")).replaceAll("'","''")+"','"+((String) usr.get("last_name")).replaceAll("'","''")+"'," +
									"'"+AppConfig.companyName.replaceAll("'","''")+"','"+((String) usr.get("address")).replaceAll("'","''")+"'," +
									"'"+((String) usr.get("zip")).replaceAll("'","''")+"','"+((String) usr.get("contact_number")).replaceAll("'","''")+"'," +
									"'"+((String) usr.get("website_url")).replaceAll("'","''")+"','"+((String) usr.get("facebook_url")).replaceAll("'","''")+"','"+((String) usr.get("twitter_url")).replaceAll("'", "''")+"'," +
									"'"+((String) usr.get("linked_in_url")).replaceAll("'","''")+"','"+AppConfig.userId+"','"+AppConfig.companyAuthNo.replaceAll("'","''")+"'," +
									"'"+((String) usr.get("session")).replaceAll("'","''")+"','"+((String) usr.get("last_updated_date")).replaceAll("'","''")+"','"+((String) usr.get("birthdate")).replaceAll("'","''")+"','"+GCMIntentService.registrationId.replaceAll("'","''")+"',"+Tab.rememberOption+","+imgCover+
									",'"+((String) usr.get("job_title")).replaceAll("'","''")+"','"+((String) usr.get("department")).replaceAll("'","''")+"','true')";										
							
							Tab.dataHelper.execSql(sqlInsertUser);
							//profile
							if(!((String) usr.get("profile_image")).trim().equals("null") && !((String) usr.get("profile_image")).trim().equals(""))
							{
								tab.imageUrl = AppConfig.baseUrl+"app/webroot/img/CompanyUser/"+(String) usr.get("profile_image");
								tab.imageDir = root+"/.CommunityEngagement/ProfileImages";
								tab.imageName = (String) usr.get("profile_image");
								(new Thread(new SyncImageDownloadTask(tab))).start();
							}						
						}					
						
						//===============================Contact Local And Server Ids
						try{
							// Children alternate local id and server id, so each pass reads two
							// nodes and ++i steps past the server node. For example, children
							// 5,120,6,121 turn contact 5 into 120 and contact 6 into 121. A
							// missing tag makes item(0) null, and the caught NullPointerException
							// skips the section. An odd trailing node gives a null item and ends
							// it the same way. The pairing relies on the children being element
							// nodes only.
							NodeList niContacts = doc.getElementsByTagName("contact_local_server_ids").item(0).getChildNodes();							
							for(int i=0;i<niContacts.getLength();i++)
							{
								String localId =niContacts.item(i).getFirstChild().getNodeValue();
								String serverId =niContacts.item(++i).getFirstChild().getNodeValue();								

								// The same renumbering is applied to contacts and to
								// contact_groups, so memberships follow the contact. Only the
								// contact row gets status=1.
								Tab.dataHelper.execSql("update contacts set contact_id="+sqlNumber(serverId)+", status=1  where contact_id="+sqlNumber(localId));
								Tab.dataHelper.execSql("update contact_groups  set contact_id="+sqlNumber(serverId)+" where contact_id="+sqlNumber(localId));
							}
						}
						catch(NullPointerException e){
							
						}

						//============================Contact GroupMaster Local And Server Ids
						try{
							// Same pairing as above, applied to contact_groups master ids.
							NodeList niContacts = doc.getElementsByTagName("cg_local_server_ids").item(0).getChildNodes();							
							for(int i=0;i<niContacts.getLength();i++)
							{
								String localId =niContacts.item(i).getFirstChild().getNodeValue();
								String serverId =niContacts.item(++i).getFirstChild().getNodeValue();
								Tab.dataHelper.execSql("update contact_groups  set group_contact_master_id="+sqlNumber(serverId)+",status=1  where group_contact_master_id="+sqlNumber(localId));
							}
						}catch(NullPointerException e){}
											
						//=============================================Groups
						try{
							// Groups are only collected here. They are written in the Server
							// section further down, after contacts and events.
							NodeList niGroups = doc.getElementsByTagName("group");
							for(int i=0;i<niGroups.getLength();i++)
							{
								HashMap grp = new HashMap();
								Element e = (Element) niGroups.item(i);
								grp.put("group_id", xmlParser.getValue(e, "group_id"));
								grp.put("name", xmlParser.getValue(e, "name"));
								grp.put("description", xmlParser.getValue(e, "description"));
								grp.put("image", xmlParser.getValue(e, "image"));
								grp.put("path", xmlParser.getValue(e, "path"));
								grp.put("parent_id", xmlParser.getValue(e, "parent_id"));
								grp.put("total_contacts", xmlParser.getValue(e, "total_contacts"));
								grp.put("user_id", xmlParser.getValue(e, "user_id"));
								grp.put("created_by", xmlParser.getValue(e, "created_by"));
								grp.put("modify_by", xmlParser.getValue(e, "modify_by"));
								grp.put("status", xmlParser.getValue(e, "status"));
								grp.put("created", xmlParser.getValue(e, "created"));
								grp.put("modified", xmlParser.getValue(e, "modified"));
								groups.add(grp);
							}
						}catch(NullPointerException e){}

						//=============================================Contact
						try{
							// One map per contact element, filled from child tags of the same
							// name. The server's linkedin_url is later stored in the linked_in_url
							// column.
							NodeList niContact = doc.getElementsByTagName("contact");
							for(int c=0;c<niContact.getLength();c++)
							{
								HashMap cnt = new HashMap();
								Element e = (Element) niContact.item(c);
								cnt.put("contact_id", xmlParser.getValue(e, "contact_id"));
								cnt.put("first_name", xmlParser.getValue(e, "first_name"));
								cnt.put("last_name", xmlParser.getValue(e, "last_name"));
								cnt.put("email", xmlParser.getValue(e, "email"));
								cnt.put("profile_image", xmlParser.getValue(e, "profile_image"));
								cnt.put("birthdate", xmlParser.getValue(e, "birthdate"));
								cnt.put("phone_office", xmlParser.getValue(e, "phone_office"));
								cnt.put("phone_home", xmlParser.getValue(e, "phone_home"));
								cnt.put("phone_mobile", xmlParser.getValue(e, "phone_mobile"));
								cnt.put("company_name", xmlParser.getValue(e, "company_name"));
								cnt.put("job_title", xmlParser.getValue(e, "job_title"));
								cnt.put("department", xmlParser.getValue(e, "department"));
								cnt.put("home_address_line1", xmlParser.getValue(e, "home_address_line1"));
								cnt.put("home_address_line2", xmlParser.getValue(e, "home_address_line2"));								
								cnt.put("home_address_zipcode", xmlParser.getValue(e, "home_address_zipcode"));
								cnt.put("home_address_city", xmlParser.getValue(e, "home_address_city"));
								cnt.put("home_address_state", xmlParser.getValue(e, "home_address_state"));
								cnt.put("home_address_country", xmlParser.getValue(e, "home_address_country"));
								cnt.put("home_address_latitude", xmlParser.getValue(e, "home_address_latitude"));
								cnt.put("home_address_longitude", xmlParser.getValue(e, "home_address_longitude"));								
								cnt.put("work_address_line1", xmlParser.getValue(e, "work_address_line1"));
								cnt.put("work_address_line2", xmlParser.getValue(e, "work_address_line2"));								
								cnt.put("work_address_zipcode", xmlParser.getValue(e, "work_address_zipcode"));
								cnt.put("work_address_city", xmlParser.getValue(e, "work_address_city"));
								cnt.put("work_address_state", xmlParser.getValue(e, "work_address_state"));
								cnt.put("work_address_country", xmlParser.getValue(e, "work_address_country"));
								cnt.put("work_address_latitude", xmlParser.getValue(e, "work_address_latitude"));
								cnt.put("work_address_longitude", xmlParser.getValue(e, "work_address_longitude"));								
								cnt.put("created_by", xmlParser.getValue(e, "created_by"));
								cnt.put("modify_by", xmlParser.getValue(e, "modify_by"));
								cnt.put("status", xmlParser.getValue(e, "status"));
								cnt.put("created", xmlParser.getValue(e, "created"));
								cnt.put("modified", xmlParser.getValue(e, "modified"));
								//===Socail Networks=================//
								cnt.put("facebook_url", xmlParser.getValue(e, "facebook_url"));
								cnt.put("twitter_url", xmlParser.getValue(e, "twitter_url"));
								cnt.put("linkedin_url", xmlParser.getValue(e, "linkedin_url"));
								//==================================//
								contacts.add(cnt);							
							}
							//==========Download Contacts Images and store Contacts===//
							
							for(int x=0;x<contacts.size();x++){
								HashMap hmContactImage = contacts.get(x);
								// A contact image downloads unless its name is the literal "null"
								// or blank. Every contact with an image starts its own thread.
								if(!((String) hmContactImage.get("profile_image")).equals("null") && !((String) hmContactImage.get("profile_image")).trim().equals(""))
								{
									tab.imageUrl = AppConfig.baseUrl+"img/Contact/"+(String) hmContactImage.get("profile_image");
									tab.imageDir = root+"/.CommunityEngagement/ContactImages";
									tab.imageName = (String) hmContactImage.get("profile_image");
									(new Thread(new SyncImageDownloadTask(tab))).start();
								}
								HashMap contact = contacts.get(x);
								// Delete-then-insert makes this an upsert keyed on contact_id.
								// Deleting the contact's contact_groups rows means its memberships
								// come only from the contact_group list, which is inserted later
								// in the Server section. Moving that insert before this loop would
								// let these deletes remove the fresh rows.
								Tab.dataHelper.execSql("delete from contacts where contact_id="+sqlNumber((String) contact.get("contact_id")));
								Tab.dataHelper.execSql("delete from contact_groups where contact_id="+sqlNumber((String) contact.get("contact_id")));
								// The column list is explicit, so values must follow this order
								// and not the order in which the map was filled. user_id comes
								// from AppConfig.userId, not from the server.
								String addContact = "insert into contacts (contact_id,first_name,last_name,email,profile_image,birthdate,phone_office,phone_home,phone_mobile,company_name,job_title,department,home_address_line1,home_address_line2,home_address_zipcode,home_address_city,home_address_state,home_address_country,work_address_line1,work_address_line2,work_address_zipcode,work_address_city,work_address_state,work_address_country,created,modified,status,work_address_latitude,work_address_longitude,home_address_latitude,home_address_longitude,created_by,modify_by,user_id,facebook_url,twitter_url,linked_in_url) values("+
								sqlNumber((String) contact.get("contact_id"))+",'"+
								((String) contact.get("first_name")).replaceAll("'", "''")+"','"+
								((String) contact.get("last_name")).replaceAll("'", "''")+"','"+
								((String) contact.get("email")).replaceAll("'", "''")+"','"+
								((String) contact.get("profile_image")).replaceAll("'", "''")+"','"+
								((String) contact.get("birthdate")).replaceAll("'", "''")+"','"+
								((String) contact.get("phone_office")).replaceAll("'", "''")+"','"+
								((String) contact.get("phone_home")).replaceAll("'", "''")+"','"+
								((String) contact.get("phone_mobile")).replaceAll("'", "''")+"','"+
								((String) contact.get("company_name")).replaceAll("'", "''")+"','"+
								((String) contact.get("job_title")).replaceAll("'", "''")+"','"+
								((String) contact.get("department")).replaceAll("'", "''")+"','"+
								((String) contact.get("home_address_line1")).replaceAll("'", "''")+"','"+
								((String) contact.get("home_address_line2")).replaceAll("'", "''")+"','"+
								((String) contact.get("home_address_zipcode")).replaceAll("'", "''")+"','"+
								((String) contact.get("home_address_city")).replaceAll("'", "''")+"','"+
								((String) contact.get("home_address_state")).replaceAll("'", "''")+"','"+
								((String) contact.get("home_address_country")).replaceAll("'", "''")+"','"+
								((String) contact.get("work_address_line1")).replaceAll("'", "''")+"','"+
								((String) contact.get("work_address_line2")).replaceAll("'", "''")+"','"+
								((String) contact.get("work_address_zipcode")).replaceAll("'", "''")+"','"+
								((String) contact.get("work_address_city")).replaceAll("'", "''")+"','"+
								((String) contact.get("work_address_state")).replaceAll("'", "''")+"','"+
								((String) contact.get("work_address_country")).replaceAll("'", "''")+"','"+
								((String) contact.get("created")).replaceAll("'", "''")+"','"+
								((String) contact.get("modified")).replaceAll("'", "''")+"','"+
								((String) contact.get("status")).replaceAll("'", "''")+"','"+
								((String) contact.get("work_address_latitude")).replaceAll("'", "''")+"','"+
								((String) contact.get("work_address_longitude")).replaceAll("'", "''")+"','"+
								((String) contact.get("home_address_latitude")).replaceAll("'", "''")+"','"+
								((String) contact.get("home_address_longitude")).replaceAll("'", "''")+"','"+
								((String) contact.get("created_by")).replaceAll("'", "''")+"','"+
								((String) contact.get("modify_by")).replaceAll("'", "''")+"','"+
								AppConfig.userId+"','"+
								((String) contact.get("facebook_url")).replaceAll("'", "''")+"','"+
								((String) contact.get("twitter_url")).replaceAll("'", "''")+"','"+
								((String) contact.get("linkedin_url")).replaceAll("'", "''")+"')";
								Tab.dataHelper.execSql(addContact);
							}
						}catch(NullPointerException e){}
						//===========================================Contact Groups
						try{
							// Memberships are only collected here. This catch takes any Exception,
							// so an error stops collection at that entry and keeps the earlier
							// ones.
							NodeList contact_group = doc.getElementsByTagName("contact_group");
							for(int cg=0;cg<contact_group.getLength();cg++)
							{
								Element e = (Element) contact_group.item(cg);
								HashMap cntGrp = new HashMap();
								cntGrp.put("group_contact_master_id", xmlParser.getValue(e, "group_contact_master_id"));
								cntGrp.put("group_id", xmlParser.getValue(e, "group_id"));
								cntGrp.put("contact_id", xmlParser.getValue(e, "contact_id"));
								cntGrp.put("parent_id", xmlParser.getValue(e, "parent_id"));
								cntGrp.put("created", xmlParser.getValue(e, "created"));
								cntGrp.put("modified", xmlParser.getValue(e, "modified"));
								contactGroups.add(cntGrp);
							}
						}catch(Exception e){}	
						
						//=============================================About
						try{
							// Only the first about element is used. Three existing Setting_master
							// rows are updated, keyed by setting_field; as these are UPDATEs,
							// missing rows are not created. Errors are logged and the sync goes
							// on.
							NodeList ABOUT = doc.getElementsByTagName("about");
							if(ABOUT != null && ABOUT.getLength() > 0){
								Element e = (Element) ABOUT.item(0);
								String company_details = xmlParser.getValue(e, "company_details");
								String why_we_use = xmlParser.getValue(e, "why_we_use");
								String urls = xmlParser.getValue(e, "urls");
								Tab.dataHelper.execSql("update Setting_master  set setting_value='"+company_details.replaceAll("'","''")+"',setting_camp_id="+AppConfig.userId+" where setting_field='company_details'");
								Tab.dataHelper.execSql("update Setting_master  set setting_value='"+why_we_use.replaceAll("'","''")+"',setting_camp_id="+AppConfig.userId+" where setting_field='why_we_use'");
								Tab.dataHelper.execSql("update Setting_master  set setting_value='"+urls.replaceAll("'", "''")+"',setting_camp_id="+AppConfig.userId+" where setting_field='urls'");
							}							
						}catch(Exception e){
							Log.e("CybeVan: About Us", e.toString());
						}
												
						//=============================================Events
						try{
							NodeList eventeNodes = doc.getElementsByTagName("event");
							for (int i = 0; i < eventeNodes.getLength(); i++) {
								Element e = (Element) eventeNodes.item(i);
								HashMap event = new HashMap();
								event.put("id", xmlParser.getValue(e, "id"));
								event.put("name", xmlParser.getValue(e, "name"));
								event.put("company_id", xmlParser.getValue(e, "company_id"));
								event.put("event_image", xmlParser.getValue(e, "event_image"));
								event.put("event_category_id", xmlParser.getValue(e, "event_category_id"));
								event.put("place", xmlParser.getValue(e, "place"));
								event.put("description", xmlParser.getValue(e, "description"));
								event.put("start_date", xmlParser.getValue(e, "start_date"));
								event.put("end_date", xmlParser.getValue(e, "end_date"));
								event.put("time", xmlParser.getValue(e, "time"));
								// Any is_daily other than exactly "1" is stored as "0", which is
								// why isDaily can be inserted unquoted.
								if(xmlParser.getValue(e, "is_daily").equals("1"))
									event.put("isDaily", "1");
								else
									event.put("isDaily", "0");
								eventDetails.add(event);
							}
							//==========Downlaod image===//
							for(int x=0;x<eventDetails.size();x++){
								HashMap hmImage = eventDetails.get(x);
								// Event images download whenever the name is non-blank.
								if(!((String) hmImage.get("event_image")).trim().equals(""))
								{
									tab.imageUrl = AppConfig.baseUrl+"img/Event/"+(String) hmImage.get("event_image");
									tab.imageDir = root+"/.CommunityEngagement/EventImages";
									tab.imageName = (String) hmImage.get("event_image");
									(new Thread(new SyncImageDownloadTask(tab))).start();
								}
								// Upsert by event id, as for contacts. event_date_start joins
								// start_date and time with one space, so start D and time T give
								// "D T". company_id is AppConfig.userId, unquoted.
								Tab.dataHelper.execSql("delete from Event_master where event_id="+sqlNumber((String) hmImage.get("id")));
								String addEvent = "insert into Event_master(event_id,event_name,company_id,event_image,event_category_name,place,event_desc,event_date_start,isDaily,event_date_end) values("+sqlNumber((String) hmImage.get("id"))+",'"+
								((String) hmImage.get("name")).replaceAll("'", "''")+"',"+AppConfig.userId.replaceAll("'","''")+",'"+
								((String) hmImage.get("event_image")).replaceAll("'", "''")+"','"+
								((String) hmImage.get("event_category_id")).replaceAll("'", "''")+"','"+
								((String) hmImage.get("place")).replaceAll("'", "''")+"','"+
								((String) hmImage.get("description")).replace("'","''")+"','"+
								((String) hmImage.get("start_date")).replaceAll("'", "''") +" "+ ((String) hmImage.get("time")).replaceAll("'", "''")+"',"+
								(String) hmImage.get("isDaily")+",'"+
								((String) hmImage.get("end_date")).replaceAll("'", "''") +"')";
								Tab.dataHelper.execSql(addEvent);
							}
							
						}
						catch(NullPointerException e){}

						//===========================Server
						try{
							// Groups and then contact groups are written here, after the contact
							// deletes above, so those deletes cannot remove the new memberships.
							for(int i=0;i<groups.size();i++)
							{
								HashMap g = groups.get(i);
								// Each group row is replaced by group_id. user_id is again
								// AppConfig.userId.
								Tab.dataHelper.execSql("delete from groups where group_id="+sqlNumber((String) g.get("group_id")));
								
								String sql = "insert into groups (group_id,name,description,image,path,parent_id,status,created,modified,created_by,modify_by,total_contacts,user_id)values("+
								""+sqlNumber((String) g.get("group_id"))+",'"+
								((String) g.get("name")).replaceAll("'", "''") +"','"+ 
								((String) g.get("description")).replaceAll("'", "''")+"','"+
								((String) g.get("image")).replaceAll("'", "''")+"','"+
								((String) g.get("path")).replaceAll("'", "''")+"','"+
								((String) g.get("parent_id")).replaceAll("'", "''")+"','"+
								((String) g.get("status")).replaceAll("'", "''")+"','"+ 
								((String) g.get("created")).replaceAll("'", "''")+"','"+
								((String) g.get("modified")).replaceAll("'", "''")+"','"+
								((String) g.get("created_by")).replaceAll("'", "''")+"','"+
								((String) g.get("modify_by")).replaceAll("'", "''")+"','"+
								((String) g.get("total_contacts")).replaceAll("'", "''")+"','"+
								AppConfig.userId+"'"+
								")";

								Tab.dataHelper.execSql(sql);
							}
							//===========================Contact Groups
							for(int i=0;i<contactGroups.size();i++)
							{
								HashMap cg = contactGroups.get(i);
								Tab.dataHelper.execSql("delete from contact_groups where group_contact_master_id="+sqlNumber((String) cg.get("group_contact_master_id")));
								// There is no column list, so these positional values must match
								// the contact_groups table's column order. The last value sets
								// status to 1.
								String sql = "insert into contact_groups values("+
									""+sqlNumber((String) cg.get("group_contact_master_id"))+","+
									sqlNumber((String) cg.get("group_id"))+","+
									sqlNumber((String) cg.get("contact_id"))+","+
									AppConfig.userId+","+
									sqlNumber((String) cg.get("parent_id"))+",'"+
									((String) cg.get("created")).replaceAll("'", "''")+"','"+
									((String) cg.get("modified")).replaceAll("'", "''")+"',"+
									1+ 
								")";
								Tab.dataHelper.execSql(sql);
							}
						}
						catch(NullPointerException e){}	
						
						
						//==================Delete ContactDetails
						try{
							// Each child holds one contact id as text. A parseInt failure is not
							// caught by this NullPointerException catch, so it fails the whole
							// load. The image file is removed before the row because its name is
							// looked up from that row.
							NodeList deleteContactsNode = doc.getElementsByTagName("deleted_contacts").item(0).getChildNodes();							
							for(int dc=0;dc<deleteContactsNode.getLength();dc++){
								Node nNode = deleteContactsNode.item(dc);
								Integer contactIdDeleted = Integer.parseInt(nNode.getChildNodes().item(0).getNodeValue());
								
								if(Tab.dataHelper.getContactProfileImage(contactIdDeleted)!=null){
									File contactImgDel = new File(root+"/.CommunityEngagement/ContactImages/"+Tab.dataHelper.getContactProfileImage(contactIdDeleted));
									if(contactImgDel.exists())contactImgDel.delete();
								}
								Tab.dataHelper.execSql("delete from contacts where contact_id="+contactIdDeleted);
								Tab.dataHelper.execSql("delete from contact_groups where contact_id="+contactIdDeleted);
							}
						}
						catch(NullPointerException e){}	
						
						//==========Delete Events from the Device.
						try{
							// Same shape for events. The image lookup and the calendar id lookup
							// both read stored event data, so they run before the Event_master row
							// is deleted.
							NodeList deleteEventNode = doc.getElementsByTagName("deleted_events").item(0).getChildNodes();																				
							for(int delevt=0;delevt<deleteEventNode.getLength();delevt++){
								Node evnt = deleteEventNode.item(delevt);
								Integer eventIdDeleted = Integer.parseInt(evnt.getChildNodes().item(0).getNodeValue());								
								if(Tab.dataHelper.getEventImage(eventIdDeleted) != null){
									File eventImgDel = new File(root+"/.CommunityEngagement/EventImages/"+Tab.dataHelper.getEventImage(eventIdDeleted));
									if(eventImgDel.exists())eventImgDel.delete();
								}
								// A new CalendarHelper is built for each deleted event, using tab
								// for both constructor arguments.
								CalendarHelper ch = new CalendarHelper(tab, tab);
								// The same id text is parsed again as a Long for the calendar id
								// lookup and clear.
								Long evntId = Long.parseLong(evnt.getChildNodes().item(0).getNodeValue());
								ch.deleteEvent(Tab.dataHelper.getCalendarEventId(evntId));
								Tab.dataHelper.clearCalendarEventId(evntId);
								Tab.dataHelper.execSql("delete from Event_master where event_id="+evntId);			
							}
						}
						catch(NullPointerException e){
							
						}
						try{
							// Attendance and favourite flags per event. A bad number in one entry
							// is swallowed by the inner catch and skips only that entry's two
							// updates.
							NodeList eventeNodes = doc.getElementsByTagName("event_detail");
							for (int i = 0; i < eventeNodes.getLength(); i++) {
								Element e = (Element) eventeNodes.item(i);
								HashMap attendEventDetails = new HashMap();															
								attendEventDetails.put("event_id", xmlParser.getValue(e, "event_id"));
								attendEventDetails.put("is_attending", xmlParser.getValue(e, "is_attending"));
								attendEventDetails.put("is_favourite", xmlParser.getValue(e, "is_favourite"));
								try{
									Integer evntId = Integer.parseInt((String)attendEventDetails.get("event_id"));
									Integer isAttending = Integer.parseInt((String)attendEventDetails.get("is_attending"));
									Integer isFavourite = Integer.parseInt((String)attendEventDetails.get("is_favourite"));
									Tab.dataHelper.setAttending(evntId, isAttending);
									Tab.dataHelper.updateFavorite(evntId, isFavourite);
									
								}catch(Exception ex){}
								eventDetails.add(attendEventDetails);
							}
							
						}
						catch(NullPointerException e){}
						
						// Reached only when no section threw out to the catch below. syncPending
						// stays true unless the refresh below matches the selected tab key and
						// clears it.
						Tab.syncPending = true;
						Tab.dataHelper.resetServerStatus();	
						if(tab.isVisible){							
							tab.progressDialog.dismiss();
							Toast.makeText(tab, "Synchronization completed successfully.", Toast.LENGTH_LONG).show();
						}
					}				
				}
				catch(Exception ex){
					// Load failure. The return skips the list refresh and the final reset, so
					// syncRunning is cleared in this block.
					Tab.syncPending = false;
					if(tab.isVisible){
						tab.progressDialog.dismiss();
						Toast.makeText(tab, "Data could not be loaded. Please try again. ", Toast.LENGTH_LONG).show();
					}
					// Failed load: the lists are not refreshed
					tab.syncRunning=false;
					return;
				}
				//================================RefreshList
				try{
					// Reloads only the list for the selected tab key, matched exactly (for example
					// "my profile" with its space). Exceptions are ignored because the data is
					// already saved.
					if(tab.selectedTabKey.equals("contact")){
						Tab.syncPending = false;
						com.cybevan.contacts.List.loadContacts();
					}
					else if(tab.selectedTabKey.equals("notification")){
						Tab.syncPending = false;
						Notification.refreshNotificationList();
					}
					else if(tab.selectedTabKey.equals("events")){
						Tab.syncPending = false;
						// Events_main_activity.tabIndex 0 reloads through Events; any other index
						// reloads through Events_list.
						if(Events_main_activity.tabIndex == 0){
							Events.reloadEvents();
							
						}
						else{
							Events_list.loadEvents();	
						}
					}
					else if(tab.selectedTabKey.equals("my profile")){
						Tab.syncPending = false;
						Profile.refreshProfile();
					}
				}catch(Exception ex){}
			}
		}
		catch(NullPointerException e){
			// Reached from the marker branches above, for example with a null response or a null
			// dialog. The dismiss is wrapped because progressDialog may itself be the null.
			e.printStackTrace();
			Tab.syncPending = false;
			if(tab.isVisible){
				Toast.makeText(tab, "Connection failed. Please try again", Toast.LENGTH_LONG).show();
				try{
					tab.progressDialog.dismiss();
				}catch(NullPointerException ex){}
			}
		}catch(NumberFormatException ex){
			Tab.syncPending = false;
			if(tab.isVisible){
				tab.progressDialog.dismiss();
				Toast.makeText(tab, "Data could not be loaded. Please try again.", Toast.LENGTH_LONG).show();
			}
		}		
		// Reached after the timeout, inactive and success paths and both outer catches. The two
		// early returns clear the flag themselves.
		tab.syncRunning=false;
	}

	/**
	 * Turns server text into a SQL numeric literal. Null, or "null" in any case with surrounding
	 * spaces, becomes the SQL keyword null. Anything else is trimmed and checked, so " 42 "
	 * becomes 42.
	 */
	private static String sqlNumber(String value) {
		if (value == null || value.trim().equalsIgnoreCase("null")) {
			return "null";
		}
		String v = value.trim();
		// Accepts an optional minus, digits and an optional fraction: 42, -7 and 3.25 pass, while
		// 1e5, +4, .5 and 12a throw. Inside run, the throw reaches the catch that fails the whole
		// load.
		if (!v.matches("-?\\d+(\\.\\d+)?")) {
			throw new NumberFormatException("Invalid number: " + v);
		}
		return v;
	}
}
