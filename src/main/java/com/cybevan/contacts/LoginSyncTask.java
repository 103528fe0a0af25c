/*
 * Turns the server's login reply into local state and moves on from the login screen. It first
 * handles the failure replies, each by dismissing the progress dialog, showing a toast and
 * re-enabling login. Otherwise it parses the reply as XML and checks that at least one feature is
 * enabled. It then rewrites the stored user row, settings, groups, contacts, contact-group links
 * and events through the session store's SQL calls, and removes any deleted contacts and events.
 * Images are downloaded on background threads that read their target from fields on the shared
 * Login object. Finally it opens the tab screen if one of four known features is on, or shows a
 * not-configured dialog.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.widget.Toast;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Runnable that does all its work on the Login activity passed in. It reads and writes that
 * activity's fields directly, with no state of its own beyond the reference.
 */
class LoginSyncTask implements Runnable {
	/**
	 * Shared with every LoginImageDownloader started here, which is built with only this
	 * reference.
	 */
	final Login login;

	LoginSyncTask(Login login) {
		this.login = login;
	}

	/**
	 * Runs the whole login flow in one pass. It shows toasts and dismisses the dialog, so it needs
	 * a thread that may touch the UI, normally the main thread. Any exception not caught inside
	 * reaches the two handlers at the end, which dismiss the dialog and show a generic "could not
	 * be loaded" toast.
	 */
	@Override
	public void run() {
		// Each list holds one HashMap per parsed XML element. The XML is read into these lists
		// first, and the database is written from them afterwards.
		ArrayList groupList = new ArrayList();
		ArrayList contactList = new ArrayList();
		ArrayList contactGroupList = new ArrayList();
		ArrayList eventList = new ArrayList();
		ArrayList featureList = new ArrayList();

		try {
			// The contact, event and profile image folders below are built under this path. The
			// company logo folder uses AppConfig.storageRoot instead.
			String externalStorage = Environment.getExternalStorageDirectory().toString();
			// The hidden app folder must exist before any downloader writes into its subfolders.
			// Only this top level is created here.
			File appDir = new File(externalStorage + "/.CommunityEngagement");
			if (!appDir.exists()) {
				appDir.mkdir();
			}

			// allowLogin is false when the request before this task failed. Setting it back to
			// true lets the user press login again.
			if (!this.login.allowLogin) {
				this.login.progressDialog.dismiss();
				Toast.makeText(this.login, "Connection failed. Please try again", Toast.LENGTH_LONG).show();
				this.login.allowLogin = true;
			} else if (this.login.loginReply.equals("Inactive User")) {
				this.login.progressDialog.dismiss();
				Toast.makeText(this.login.getApplicationContext(), "Your account has been deactivated. Please contact your Community Admin.", Toast.LENGTH_LONG).show();
				this.login.allowLogin = true;
			} else if (this.login.loginReply.contains("Invalid")) {
				this.login.progressDialog.dismiss();
				Toast.makeText(this.login.getApplicationContext(), "Invalid credential.Please verify it.", Toast.LENGTH_LONG).show();
				this.login.allowLogin = true;
			} else {
				// Only a freshCall value of exactly 1 wipes the stored company data; any other
				// value keeps it.
				if (this.login.freshCall == 1) {
					this.login.sessionStore.clearCompanyData();
				}

				// These deletes use AppConfig.userId as it stood before this login. The value is
				// overwritten later from the company element.
				this.login.sessionStore.deleteSettings(AppConfig.userId);
				this.login.sessionStore.deleteUsers(AppConfig.userId);
				// The parsed document and the current NodeList are kept on Login, and xmlNodes is
				// reassigned for each tag read below.
				this.login.xmlDocument = this.login.helper.parseXml(this.login.loginReply);
				this.login.xmlNodes = this.login.xmlDocument.getElementsByTagName("feature");
				// If there are zero feature elements, this flag stays false and the not-configured
				// branch below is taken.
				boolean featureEnabled = false;

				int index;
				Element element;
				// Stops at the first feature whose isEnable is the string "1". Other values such
				// as "0", "" or "true" do not count.
				for (index = 0; index < this.login.xmlNodes.getLength(); ++index) {
					element = (Element) this.login.xmlNodes.item(index);
					if (this.login.helper.getValue(element, "isEnable").equals("1")) {
						featureEnabled = true;
						break;
					}
				}

				// The user nodes are fetched before the feature check, so they are ready for the
				// branch that needs them.
				this.login.xmlNodes = this.login.xmlDocument.getElementsByTagName("user");
				if (!featureEnabled) {
					this.login.progressDialog.dismiss();
					Toast.makeText(this.login, "The application has not configured from backend yet. Please contact your Community admin.", Toast.LENGTH_LONG).show();
					this.login.allowLogin = true;
				} else if (this.login.xmlNodes.getLength() > 0) {
					HashMap userMap = new HashMap();
					element = (Element) this.login.xmlNodes.item(0);
					userMap.put("user_id", this.login.helper.getValue(element, "user_id"));
					this.login.loggedInUserId = this.login.helper.getValue(element, "user_id");
					userMap.put("email", this.login.helper.getValue(element, "email"));
					// A blank or literal "null" profile image from the server keeps the image
					// already stored for this user. For example, "  " or "null" both fall back to
					// getUserProfileImage().
					if (!this.login.helper.getValue(element, "profile_image").trim().equals("") && !this.login.helper.getValue(element, "profile_image").trim().equals("null")) {
						userMap.put("profile_image", this.login.helper.getValue(element, "profile_image"));
					} else {
						userMap.put("profile_image", this.login.sessionStore.getUserProfileImage());
					}

					userMap.put("first_name", this.login.helper.getValue(element, "first_name"));
					userMap.put("last_name", this.login.helper.getValue(element, "last_name"));
					userMap.put("birthdate", this.login.helper.getValue(element, "birthdate"));
					userMap.put("company_name", this.login.helper.getValue(element, "company_name"));
					userMap.put("department", this.login.helper.getValue(element, "department"));
					// The address is doubled for quotes here, and every value is doubled again
					// when the insert is built below.
					userMap.put("address", this.login.helper.getValue(element, "address").replaceAll("'", "''"));
					userMap.put("zip", this.login.helper.getValue(element, "zip"));
					userMap.put("contact_number", this.login.helper.getValue(element, "contact_number"));
					userMap.put("website_url", this.login.helper.getValue(element, "website_url"));
					userMap.put("facebook_url", this.login.helper.getValue(element, "facebook_url"));
					userMap.put("twitter_url", this.login.helper.getValue(element, "twitter_url"));
					userMap.put("linked_in_url", this.login.helper.getValue(element, "linked_in_url"));
					userMap.put("company_id", this.login.helper.getValue(element, "company_id"));
					this.login.memberCompanyId = this.login.helper.getValue(element, "company_id");
					userMap.put("session", this.login.helper.getValue(element, "session_id"));
					userMap.put("last_updated_date", this.login.helper.getValue(element, "last_updated_date"));
					userMap.put("job_title", this.login.helper.getValue(element, "job_title"));
					userMap.put("company_name", this.login.helper.getValue(element, "company_name"));
					// The cover image is read before the user rows are deleted, so its value
					// survives when the row is re-created.
					int coverImage = this.login.sessionStore.getUserCoverImage();
					this.login.sessionStore.deleteUsers(AppConfig.userId);
					// Clears the logged-in mark on existing rows before the new row is inserted
					// with last_logged_user 'true'.
					this.login.sessionStore.markNoUserLoggedIn();
					// Builds the user row by string concatenation, doubling each single quote so
					// values stay inside their SQL literals; for example, O'Neil becomes O''Neil.
					// The password is taken trimmed from the field and passed through
					// LocalDatabase.encrypt. A null registration id is stored as an empty string.
					// coverImage is an int, so it is written without quotes.
					String userInsertSql = "insert into users (user_id,email,profile_image,password,first_name,last_name,company_name,address,zip,contact_number,website_url,facebook_url,twitter_url,linked_in_url,company_id,company_auth_no,session,last_updated_date,birthdate,register_id,cover_image,job_title,department,company_name,last_logged_user)values('" + ((String) userMap.get("user_id")).replaceAll("'", "''") + "','" + ((String) userMap.get("email")).replaceAll("'", "''") + "','" + ((String) userMap.get("profile_image")).replaceAll("'", "''") + "','" + LocalDatabase.encrypt(this.login.passwordField.getText().toString().trim()) + "','" + ((String) userMap.get("first_name")).replaceAll("'", "''") + "','" + ((String) userMap.get("last_name")).replaceAll("'", "''") + "','" + ((String) userMap.get("company_name")).replaceAll("'", "''") + "','" + ((String) userMap.get("address")).replaceAll("'", "''") + "','" + ((String) userMap.get("zip")).replaceAll("'", "''") + "','" + ((String) userMap.get("contact_number")).replaceAll("'", "''") + "','" + ((String) userMap.get("website_url")).replaceAll("'", "''") + "','" + ((String) userMap.get("facebook_url")).replaceAll("'", "''") + "','" + ((String) userMap.get("twitter_url")).replaceAll("'", "''") + "','" + ((String) userMap.get("linked_in_url")).replaceAll("'", "''") + "','" + ((String) userMap.get("company_id")).replaceAll("'", "''") + "','" + AppConfig.companyAuthNo.replaceAll("'", "''") + "','" + ((String) userMap.get("session")).replaceAll("'", "''") + "','" + ((String) userMap.get("last_updated_date")).replaceAll("'", "''") + "','" + ((String) userMap.get("birthdate")).replaceAll("'", "''") + "','" + (GCMIntentService.registrationId==null?"":GCMIntentService.registrationId).replaceAll("'", "''") + "'," + coverImage + ",'" + ((String) userMap.get("job_title")).replaceAll("'", "''") + "','" + ((String) userMap.get("department")).replaceAll("'", "''") + "','" + ((String) userMap.get("company_name")).replaceAll("'", "''") + "','true')";
					this.login.sessionStore.execSql(userInsertSql);
					// Uses the stored fallback image when the server sent none. The download
					// folder is ProfileImages under the external storage path.
					if (!((String) userMap.get("profile_image")).trim().equals("null") && !((String) userMap.get("profile_image")).trim().equals("")) {
						this.login.nextImageUrl = AppConfig.baseUrl + "app/webroot/img/CompanyUser/" + userMap.get("profile_image");
						this.login.nextImageFolder = externalStorage + "/.CommunityEngagement/ProfileImages";
						this.login.nextImageName = (String) userMap.get("profile_image");
						// The downloader is given only login, so the three next-image fields are
						// set just before each thread starts.
						new Thread(new LoginImageDownloader(this.login)).start();
					}

					// Stores 1 when "remember me" is checked and 0 otherwise.
					if (this.login.rememberMeCheckBox.isChecked()) {
						this.login.sessionStore.updateRememberOption(1);
					} else {
						this.login.sessionStore.updateRememberOption(0);
					}

					// Feature elements are read again, this time to save every name with its
					// isEnable value, not just to test for one enabled entry.
					this.login.xmlNodes = this.login.xmlDocument.getElementsByTagName("feature");

					for (index = 0; index < this.login.xmlNodes.getLength(); ++index) {
						HashMap featureMap = new HashMap();
						Element featureElement = (Element) this.login.xmlNodes.item(index);
						featureMap.put("feature_name", this.login.helper.getValue(featureElement, "feature_name"));
						featureMap.put("isEnable", this.login.helper.getValue(featureElement, "isEnable"));
						featureList.add(featureMap);
					}

					Integer isEnabled;
					HashMap row;
					// The company element is optional. Without it, the AppConfig globals keep
					// their earlier values and no logo download starts.
					this.login.xmlNodes = this.login.xmlDocument.getElementsByTagName("company");
					if (this.login.xmlNodes != null && this.login.xmlNodes.getLength() > 0) {
						element = (Element) this.login.xmlNodes.item(0);
						// From here on, AppConfig.userId holds the company element's user_id. The
						// settings, contact, contact-group and event statements below use this new
						// value.
						AppConfig.userId = this.login.helper.getValue(element, "user_id");
						AppConfig.companyAuthNo = this.login.helper.getValue(element, "company_auth_no");
						AppConfig.dateFormat = this.login.helper.getValue(element, "date_format");
						AppConfig.companyName = this.login.helper.getValue(element, "company_name");
						AppConfig.isPublic = this.login.helper.getValue(element, "is_public");
						AppConfig.defaultTab = this.login.helper.getValue(element, "default_tab_in_app");
						// Large screens get the full-size company logo, others the small one
						if ((this.login.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
							// The comparison is an equality with SIZE_LARGE, so extra-large
							// screens take the small-logo branch. The two branches differ only in
							// the XML field and the URL path segment.
							AppConfig.companyLogo = this.login.helper.getValue(element, "profile_image");
							this.login.nextImageUrl = AppConfig.baseUrl + "img/User/" + AppConfig.companyLogo;
							this.login.nextImageFolder = AppConfig.storageRoot + "/.CommunityEngagement/CompanyImages";
						} else {
							AppConfig.companyLogo = this.login.helper.getValue(element, "profile_image_mob");
							this.login.nextImageUrl = AppConfig.baseUrl + "img/User/Small/" + AppConfig.companyLogo;
							this.login.nextImageFolder = AppConfig.storageRoot + "/.CommunityEngagement/CompanyImages";
						}

						this.login.nextImageName = AppConfig.companyLogo;
						new Thread(new LoginImageDownloader(this.login)).start();
					}

					// The first settings row stores the typed username as the field name with no
					// setting_value, keyed by memberCompanyId. The rows after it are keyed by
					// AppConfig.userId.
					String settingSql = "Insert into Setting_master(setting_field,setting_camp_id) values('" + this.login.usernameField.getText().toString().replaceAll("'", "''") + "'," + this.login.memberCompanyId + ")";
					this.login.sessionStore.execSql(settingSql);
					// memberCompanyId and AppConfig.userId go in unquoted, so the SQL treats them
					// as numbers.
					settingSql = "Insert into Setting_master(setting_field,setting_value,setting_camp_id) values('auth_no','" + AppConfig.companyAuthNo.replaceAll("'", "''") + "'," + AppConfig.userId + ")";
					this.login.sessionStore.execSql(settingSql);
					settingSql = "Insert into Setting_master(setting_field,setting_value,setting_camp_id) values('default_tab','" + AppConfig.defaultTab.replaceAll("'", "''") + "'," + AppConfig.userId + ")";
					this.login.sessionStore.execSql(settingSql);
					settingSql = "Insert into Setting_master(setting_field,setting_value,setting_camp_id) values('company_name','" + AppConfig.companyName.replaceAll("'", "''") + "'," + AppConfig.userId + ")";
					this.login.sessionStore.execSql(settingSql);
					settingSql = "Insert into Setting_master(setting_field,setting_value,setting_camp_id) values('date_format','" + AppConfig.dateFormat.replaceAll("'", "''") + "'," + AppConfig.userId + ")";
					this.login.sessionStore.execSql(settingSql);
					settingSql = "Insert into Setting_master(setting_field,setting_value,setting_camp_id) values('is_public','" + AppConfig.isPublic.replaceAll("'", "''") + "'," + AppConfig.userId + ")";
					this.login.sessionStore.execSql(settingSql);
					settingSql = "Insert into Setting_master(setting_field,setting_value,setting_camp_id) values('company_logo','" + AppConfig.companyLogo.replaceAll("'", "''") + "'," + AppConfig.userId + ")";
					this.login.sessionStore.execSql(settingSql);

					// Writes one settings row per feature from featureList, keyed by
					// memberCompanyId.
					for (index = 0; index < featureList.size(); ++index) {
						row = (HashMap) featureList.get(index);

						try {
							// A non-numeric isEnable is stored as 0. For example, "1" gives '1',
							// while "" or "yes" give '0'.
							isEnabled = Integer.parseInt((String) row.get("isEnable"));
						} catch (Exception e) {
							isEnabled = 0;
						}

						settingSql = "Insert into Setting_master(setting_field,setting_value,setting_camp_id) values('" + ((String) row.get("feature_name")).replaceAll("'", "''") + "'," + "'" + isEnabled + "'," + this.login.memberCompanyId + ")";
						this.login.sessionStore.execSql(settingSql);
					}

					// The about element is optional. When present, its three text fields become
					// settings rows keyed by AppConfig.userId.
					this.login.xmlNodes = this.login.xmlDocument.getElementsByTagName("about");
					if (this.login.xmlNodes != null && this.login.xmlNodes.getLength() > 0) {
						Element aboutElement = (Element) this.login.xmlNodes.item(0);
						String companyDetails = this.login.helper.getValue(aboutElement, "company_details");
						String whyWeUse = this.login.helper.getValue(aboutElement, "why_we_use");
						String urls = this.login.helper.getValue(aboutElement, "urls");
						String aboutSql = "Insert into Setting_master(setting_field,setting_value,setting_camp_id) values('company_details','" + companyDetails.replaceAll("'", "''") + "'," + AppConfig.userId + ")";
						this.login.sessionStore.execSql(aboutSql);
						aboutSql = "Insert into Setting_master(setting_field,setting_value,setting_camp_id) values('why_we_use','" + whyWeUse.replaceAll("'", "''") + "'," + AppConfig.userId + ")";
						this.login.sessionStore.execSql(aboutSql);
						aboutSql = "Insert into Setting_master(setting_field,setting_value,setting_camp_id) values('urls','" + urls.replaceAll("'", "''") + "'," + AppConfig.userId + ")";
						this.login.sessionStore.execSql(aboutSql);
					}

					// All groups are collected into groupList before any group SQL runs.
					this.login.xmlNodes = this.login.xmlDocument.getElementsByTagName("group");

					String statement;
					for (index = 0; index < this.login.xmlNodes.getLength(); ++index) {
						HashMap groupMap = new HashMap();
						Element groupElement = (Element) this.login.xmlNodes.item(index);
						groupMap.put("group_id", this.login.helper.getValue(groupElement, "group_id"));
						groupMap.put("name", this.login.helper.getValue(groupElement, "name"));
						groupMap.put("description", this.login.helper.getValue(groupElement, "description"));
						groupMap.put("image", this.login.helper.getValue(groupElement, "image"));
						groupMap.put("path", this.login.helper.getValue(groupElement, "path"));
						groupMap.put("parent_id", this.login.helper.getValue(groupElement, "parent_id"));
						// The key "totla_contacts" is read back under the same spelling in the
						// group insert, so both places must change together.
						groupMap.put("totla_contacts", this.login.helper.getValue(groupElement, "total_contacts"));
						groupMap.put("user_id", this.login.helper.getValue(groupElement, "user_id"));
						groupMap.put("created_by", this.login.helper.getValue(groupElement, "created_by"));
						groupMap.put("modify_by", this.login.helper.getValue(groupElement, "modify_by"));
						groupMap.put("status", this.login.helper.getValue(groupElement, "status"));
						statement = this.login.helper.getValue(groupElement, "created");
						groupMap.put("created", statement);
						statement = this.login.helper.getValue(groupElement, "modified");
						groupMap.put("modified", statement);
						groupList.add(groupMap);
					}

					// Contacts are collected the same way. The XML field linkedin_url is later
					// written to the linked_in_url column.
					this.login.xmlNodes = this.login.xmlDocument.getElementsByTagName("contact");
					String insertSql;
					for (index = 0; index < this.login.xmlNodes.getLength(); ++index) {
						row = new HashMap();
						Element contactElement = (Element) this.login.xmlNodes.item(index);
						row.put("contact_id", this.login.helper.getValue(contactElement, "contact_id"));
						row.put("first_name", this.login.helper.getValue(contactElement, "first_name"));
						row.put("last_name", this.login.helper.getValue(contactElement, "last_name"));
						row.put("email", this.login.helper.getValue(contactElement, "email"));
						row.put("profile_image", this.login.helper.getValue(contactElement, "profile_image"));
						row.put("birthdate", this.login.helper.getValue(contactElement, "birthdate"));
						row.put("phone_office", this.login.helper.getValue(contactElement, "phone_office"));
						row.put("phone_home", this.login.helper.getValue(contactElement, "phone_home"));
						row.put("phone_mobile", this.login.helper.getValue(contactElement, "phone_mobile"));
						row.put("company_name", this.login.helper.getValue(contactElement, "company_name"));
						row.put("job_title", this.login.helper.getValue(contactElement, "job_title"));
						row.put("department", this.login.helper.getValue(contactElement, "department"));
						row.put("home_address_line1", this.login.helper.getValue(contactElement, "home_address_line1"));
						row.put("home_address_line2", this.login.helper.getValue(contactElement, "home_address_line2"));
						row.put("home_address_zipcode", this.login.helper.getValue(contactElement, "home_address_zipcode"));
						row.put("home_address_city", this.login.helper.getValue(contactElement, "home_address_city"));
						row.put("home_address_state", this.login.helper.getValue(contactElement, "home_address_state"));
						row.put("home_address_country", this.login.helper.getValue(contactElement, "home_address_country"));
						row.put("home_address_latitude", this.login.helper.getValue(contactElement, "home_address_latitude"));
						row.put("home_address_longitude", this.login.helper.getValue(contactElement, "home_address_longitude"));
						row.put("work_address_line1", this.login.helper.getValue(contactElement, "work_address_line1"));
						row.put("work_address_line2", this.login.helper.getValue(contactElement, "work_address_line2"));
						row.put("work_address_zipcode", this.login.helper.getValue(contactElement, "work_address_zipcode"));
						row.put("work_address_city", this.login.helper.getValue(contactElement, "work_address_city"));
						row.put("work_address_state", this.login.helper.getValue(contactElement, "work_address_state"));
						row.put("work_address_country", this.login.helper.getValue(contactElement, "work_address_country"));
						row.put("work_address_latitude", this.login.helper.getValue(contactElement, "work_address_latitude"));
						row.put("work_address_longitude", this.login.helper.getValue(contactElement, "work_address_longitude"));
						row.put("created_by", this.login.helper.getValue(contactElement, "created_by"));
						row.put("modify_by", this.login.helper.getValue(contactElement, "modify_by"));
						row.put("status", this.login.helper.getValue(contactElement, "status"));
						row.put("created", this.login.helper.getValue(contactElement, "created"));
						row.put("modified", this.login.helper.getValue(contactElement, "modified"));
						row.put("facebook_url", this.login.helper.getValue(contactElement, "facebook_url"));
						row.put("twitter_url", this.login.helper.getValue(contactElement, "twitter_url"));
						row.put("linkedin_url", this.login.helper.getValue(contactElement, "linkedin_url"));
						contactList.add(row);
					}

					for (index = 0; index < groupList.size(); ++index) {
						row = (HashMap) groupList.get(index);
						// Each group is deleted by group_id and memberCompanyId and then inserted
						// again. group_id goes into both statements unquoted.
						statement = "delete from groups where group_id=" + row.get("group_id") + " and user_id=" + this.login.memberCompanyId;
						this.login.sessionStore.execSql(statement);
						statement = "insert into groups (group_id,name,description,image,path,parent_id,status,created,modified,created_by,modify_by,total_contacts,user_id)values(" + row.get("group_id") + ",'" + ((String) row.get("name")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("description")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("image")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("path")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("parent_id")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("status")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("created")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("modified")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("created_by")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("modify_by")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("totla_contacts")).replaceAll("'", "''") + "'," + "'" + this.login.memberCompanyId + "')";
						this.login.sessionStore.execSql(statement);
					}

					// For each contact, an image download starts only when profile_image is not
					// blank. The row is then deleted and re-inserted.
					for (index = 0; index < contactList.size(); ++index) {
						row = (HashMap) contactList.get(index);
						if (!((String) row.get("profile_image")).trim().equals("")) {
							this.login.nextImageUrl = AppConfig.baseUrl + "img/Contact/" + row.get("profile_image");
							this.login.nextImageFolder = externalStorage + "/.CommunityEngagement/ContactImages";
							this.login.nextImageName = (String) row.get("profile_image");
							new Thread(new LoginImageDownloader(this.login)).start();
						}

						// The delete matches user_id against AppConfig.userId, while the insert
						// below writes memberCompanyId into user_id.
						this.login.sessionStore.execSql("delete from contacts where contact_id=" + row.get("contact_id") + " and user_id=" + AppConfig.userId);
						insertSql = "insert into contacts (contact_id,first_name,last_name,email,profile_image,birthdate,phone_office,phone_home,phone_mobile,company_name,job_title,department,home_address_line1,home_address_line2,home_address_zipcode,home_address_city,home_address_state,home_address_country,work_address_line1,work_address_line2,work_address_zipcode,work_address_city,work_address_state,work_address_country,created,modified,status,work_address_latitude,work_address_longitude,home_address_latitude,home_address_longitude,created_by,modify_by,user_id,facebook_url,twitter_url,linked_in_url) values(" + row.get("contact_id") + "," + "'" + ((String) row.get("first_name")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("last_name")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("email")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("profile_image")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("birthdate")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("phone_office")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("phone_home")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("phone_mobile")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("company_name")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("job_title")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("department")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("home_address_line1")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("home_address_line2")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("home_address_zipcode")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("home_address_city")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("home_address_state")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("home_address_country")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("work_address_line1")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("work_address_line2")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("work_address_zipcode")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("work_address_city")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("work_address_state")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("work_address_country")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("created")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("modified")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("status")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("work_address_latitude")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("work_address_longitude")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("home_address_latitude")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("home_address_longitude")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("created_by")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("modify_by")).replaceAll("'", "''") + "'," + "'" + this.login.memberCompanyId + "'," + "'" + ((String) row.get("facebook_url")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("twitter_url")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("linkedin_url")).replaceAll("'", "''") + "')";
						this.login.sessionStore.execSql(insertSql);
					}

					// Contact-group links are parsed into contactGroupList and written in a second
					// loop.
					this.login.xmlNodes = this.login.xmlDocument.getElementsByTagName("contact_group");

					for (index = 0; index < this.login.xmlNodes.getLength(); ++index) {
						element = (Element) this.login.xmlNodes.item(index);
						HashMap contactGroupMap = new HashMap();
						contactGroupMap.put("group_contact_master_id", this.login.helper.getValue(element, "group_contact_master_id"));
						contactGroupMap.put("group_id", this.login.helper.getValue(element, "group_id"));
						contactGroupMap.put("contact_id", this.login.helper.getValue(element, "contact_id"));
						contactGroupMap.put("parent_id", this.login.helper.getValue(element, "parent_id"));
						contactGroupMap.put("created", this.login.helper.getValue(element, "created"));
						contactGroupMap.put("modified", this.login.helper.getValue(element, "modified"));
						contactGroupList.add(contactGroupMap);
					}

					HashMap rowMap;
					for (index = 0; index < contactGroupList.size(); ++index) {
						rowMap = (HashMap) contactGroupList.get(index);
						this.login.sessionStore.execSql("delete from contact_groups where group_contact_master_id=" + rowMap.get("group_contact_master_id") + " and user_id=" + AppConfig.userId);
						// This insert names no columns, so the eight values must stay in the
						// table's column order. The last value is the constant 1.
						insertSql = "insert into contact_groups values(" + rowMap.get("group_contact_master_id") + "," + rowMap.get("group_id") + "," + rowMap.get("contact_id") + "," + this.login.memberCompanyId + "," + rowMap.get("parent_id") + "," + "'" + ((String) rowMap.get("created")).replaceAll("'", "''") + "'," + "'" + ((String) rowMap.get("modified")).replaceAll("'", "''") + "'," + "1" + ")";
						this.login.sessionStore.execSql(insertSql);
					}

					// Events follow the same pattern: parse into eventList, then download the
					// image if any, delete and insert each event.
					this.login.xmlNodes = this.login.xmlDocument.getElementsByTagName("event");

					for (index = 0; index < this.login.xmlNodes.getLength(); ++index) {
						element = (Element) this.login.xmlNodes.item(index);
						rowMap = new HashMap();
						rowMap.put("id", this.login.helper.getValue(element, "id"));
						rowMap.put("name", this.login.helper.getValue(element, "name"));
						rowMap.put("company_id", this.login.helper.getValue(element, "company_id"));
						rowMap.put("event_image", this.login.helper.getValue(element, "event_image"));
						rowMap.put("event_category_id", this.login.helper.getValue(element, "event_category_id"));
						rowMap.put("place", this.login.helper.getValue(element, "place"));
						rowMap.put("description", this.login.helper.getValue(element, "description"));
						rowMap.put("start_date", this.login.helper.getValue(element, "start_date"));
						rowMap.put("end_date", this.login.helper.getValue(element, "end_date"));
						rowMap.put("time", this.login.helper.getValue(element, "time"));
						eventList.add(rowMap);
					}

					for (index = 0; index < eventList.size(); ++index) {
						row = (HashMap) eventList.get(index);
						if (!((String) row.get("event_image")).trim().equals("")) {
							this.login.nextImageUrl = AppConfig.baseUrl + "img/Event/" + row.get("event_image");
							this.login.nextImageFolder = externalStorage + "/.CommunityEngagement/EventImages";
							this.login.nextImageName = (String) row.get("event_image");
							new Thread(new LoginImageDownloader(this.login)).start();
						}

						// Event rows are matched on company_id against AppConfig.userId.
						this.login.sessionStore.execSql("delete from Event_master where event_id=" + row.get("id") + " and company_id=" + AppConfig.userId);
						// Start date and time are joined with a space into event_date_start; for
						// example, start_date S and time 10:30 give "S 10:30". The
						// event_category_id value goes into event_category_name, and company_id is
						// written unquoted.
						insertSql = "insert into Event_master(event_id,event_name,company_id,event_image,event_category_name,place,event_desc,event_date_start,event_date_end) values(" + row.get("id") + "," + "'" + ((String) row.get("name")).replaceAll("'", "''") + "'," + "" + ((String) row.get("company_id")).replaceAll("'", "''") + "," + "'" + ((String) row.get("event_image")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("event_category_id")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("place")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("description")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("start_date")).replaceAll("'", "''") + " " + ((String) row.get("time")).replaceAll("'", "''") + "'," + "'" + ((String) row.get("end_date")).replaceAll("'", "''") + "')";
						this.login.sessionStore.execSql(insertSql);
					}

					// The deleted_contacts block must come before deleted_events. If
					// deleted_contacts is absent, item(0) is null and the NullPointerException
					// skips both deletion loops.
					try {
						NodeList deletedContacts = this.login.xmlDocument.getElementsByTagName("deleted_contacts").item(0).getChildNodes();

						for (index = 0; index < deletedContacts.getLength(); ++index) {
							Node deletedContactNode = deletedContacts.item(index);
							// Each child's first inner node holds the id as text. A non-numeric id
							// throws NumberFormatException, which reaches the outer handler and
							// ends the whole login with the error toast.
							Integer contactId = Integer.parseInt(deletedContactNode.getChildNodes().item(0).getNodeValue());
							File contactImage;
							// The image file name is looked up before the contact row is deleted,
							// because the lookup needs that row. A child with no inner node makes
							// item(0) null and ends both loops through the catch below.
							if (this.login.sessionStore.getContactProfileImage(contactId.intValue()) != null) {
								contactImage = new File(externalStorage + "/.CommunityEngagement/ContactImages/" + this.login.sessionStore.getContactProfileImage(contactId.intValue()));
								if (contactImage.exists()) {
									contactImage.delete();
								}
							}

							// Removes the contact and its group links, both matched on
							// AppConfig.userId.
							statement = "delete from contacts where contact_id=" + deletedContactNode.getChildNodes().item(0).getNodeValue() + " and user_id=" + AppConfig.userId;
							this.login.sessionStore.execSql(statement);
							statement = "delete from contact_groups where contact_id=" + deletedContactNode.getChildNodes().item(0).getNodeValue() + " and user_id=" + AppConfig.userId;
							this.login.sessionStore.execSql(statement);
						}

						// Deleted events are removed the same way: the stored image file first,
						// then the Event_master row.
						NodeList deletedEvents = this.login.xmlDocument.getElementsByTagName("deleted_events").item(0).getChildNodes();

						for (index = 0; index < deletedEvents.getLength(); ++index) {
							Node deletedEventNode = deletedEvents.item(index);
							Integer eventId = Integer.parseInt(deletedEventNode.getChildNodes().item(0).getNodeValue());
							File eventImage;
							if (this.login.sessionStore.getEventImage(eventId.intValue()) != null) {
								eventImage = new File(externalStorage + "/.CommunityEngagement/EventImages/" + this.login.sessionStore.getEventImage(eventId.intValue()));
								if (eventImage.exists()) {
									eventImage.delete();
								}
							}

							String deleteEventSql = "delete from Event_master where event_id=" + deletedEventNode.getChildNodes().item(0).getNodeValue() + " and company_id=" + AppConfig.userId;
							this.login.sessionStore.execSql(deleteEventSql);
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					}

					// Attending and favourite flags are applied per event. Any row with a
					// non-numeric event_id, is_attending or is_favourite is skipped silently.
					try {
						NodeList eventDetails = this.login.xmlDocument.getElementsByTagName("event_detail");

						for (index = 0; index < eventDetails.getLength(); ++index) {
							Element detailElement = (Element) eventDetails.item(index);
							HashMap detailMap = new HashMap();
							detailMap.put("event_id", this.login.helper.getValue(detailElement, "event_id"));
							detailMap.put("is_attending", this.login.helper.getValue(detailElement, "is_attending"));
							detailMap.put("is_favourite", this.login.helper.getValue(detailElement, "is_favourite"));

							try {
								Integer detailEventId = Integer.parseInt((String) detailMap.get("event_id"));
								Integer attending = Integer.parseInt((String) detailMap.get("is_attending"));
								Integer favourite = Integer.parseInt((String) detailMap.get("is_favourite"));
								this.login.sessionStore.setAttending(detailEventId.intValue(), attending.intValue());
								this.login.sessionStore.updateFavorite(detailEventId.intValue(), favourite.intValue());
							} catch (Exception ignored) {
							}

							eventList.add(detailMap);
						}
					} catch (NullPointerException ignored) {
					}

					// Runs only after all the SQL writes above, just before the dialog closes.
					this.login.sessionStore.resetServerStatus();
					this.login.progressDialog.dismiss();
					// The features are checked again using the stored settings, with names such as
					// "Contacts" and "Events". Only a value of exactly "1" counts.
					HashMap settings = this.login.sessionStore.getSettingsMap();
					boolean anyFeatureEnabled = false;
					if (settings.get("Contacts") != null && ((String) settings.get("Contacts")).equals("1")) {
						anyFeatureEnabled = true;
					}

					if (settings.get("Notifications") != null && ((String) settings.get("Notifications")).equals("1")) {
						anyFeatureEnabled = true;
					}

					if (settings.get("Events") != null && ((String) settings.get("Events")).equals("1")) {
						anyFeatureEnabled = true;
					}

					if (settings.get("My Profile") != null && ((String) settings.get("My Profile")).equals("1")) {
						anyFeatureEnabled = true;
					}

					// If any of the four features is on, the Tab screen opens and Login finishes,
					// so back navigation does not return here.
					if (anyFeatureEnabled) {
						Intent intent = new Intent(this.login.getApplicationContext(), Tab.class);
						intent.putExtra("category", "first");
						intent.putExtra("query", "not");
						intent.putExtra("current_tab", this.login.currentTab);
						this.login.startActivity(intent);
						this.login.finish();
					} else {
						// With none of the four features on, every user row's session is set to
						// '0' before the not-configured dialog appears.
						this.login.sessionStore.execSql("update users set session='0'");
						this.login.showNotConfiguredDialog();
					}
				} else {
					// Reached when features are enabled but the reply has no user element.
					this.login.progressDialog.dismiss();
					Toast.makeText(this.login.getApplicationContext(), "Invalid credential.Please verify it.", Toast.LENGTH_LONG).show();
				}
			}
		} catch (NullPointerException e) {
			// Catches NullPointerExceptions from the parsing and UI calls above that no inner
			// handler took.
			this.login.progressDialog.dismiss();
			e.printStackTrace();
			Toast.makeText(this.login.getApplicationContext(), "Data could not be loaded. Please try again. ", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// Any other failure, such as a NumberFormatException from a deleted id or an XML parse
			// error, ends here with the same toast.
			e.printStackTrace();
			this.login.progressDialog.dismiss();
			Toast.makeText(this.login.getApplicationContext(), "Data could not be loaded. Please try again. ", Toast.LENGTH_LONG).show();
		}

	}
}
