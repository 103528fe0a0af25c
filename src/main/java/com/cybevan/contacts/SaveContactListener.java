/*
 * Validates and saves the new-contact form of the AddRecord screen. The basic checks run first, in
 * order: first name, selected groups, email format and mobile number. If those pass, the picked
 * photo is written under external storage. The optional social profile fields are checked next,
 * with one validData flag carried through every step, so the first failure shows its toast and the
 * later URL checks are skipped. Only when every check passes are the fields copied into Tab's
 * static fields, saved through dbHelper and cleared, after which the group content switches to the
 * List screen.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.cybevan.data.LocalDatabase;
import com.quabetra.EmailValidator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

class SaveContactListener implements View.OnClickListener {
	
	final AddRecord record;
	
	SaveContactListener(AddRecord addRecordScreen) {
		record = addRecordScreen;
	}

	public void onClick(View v) {
		boolean validData = true;
		LocalDatabase.hideKeyboard(record.getParent());
		EmailValidator emailval = new EmailValidator();
		// An empty email is allowed, and only non-empty text goes through EmailValidator. The
		// result waits in validData until the chain below reports it.
		if(!AddRecord.emailField.getText().toString().equals("") && !emailval.isValid(AddRecord.emailField.getText().toString())) {
			validData = false;
		}
		// Only the first failing rule in this chain shows a toast. For example, an empty name
		// together with a bad email shows only the name message.
		if(AddRecord.firstNameField.getText().toString().trim().equals("")) {
			validData = false;
			Toast.makeText(record.getParent(), "First name is mandatory.", Toast.LENGTH_LONG).show();
		} else if(AddRecord.selectedGroups.size() <= 0) {
			validData = false;
			Toast.makeText(record.getParent(), "Please select group.", Toast.LENGTH_LONG).show();
		} else if(!validData) {
			validData = false;
			Toast.makeText(record.getParent(), "Invalid email adresss.", Toast.LENGTH_LONG).show();
		} else if(AddRecord.mobileNoField.getText().toString().trim().equals("")) {
			validData = false;
			AddRecord.mobileNoField.requestFocus();
			Toast.makeText(record.getParent(), "Mobile Number is mandatory.", Toast.LENGTH_LONG).show();
		} else {
			validData = true;
		}
		if(validData) {
			if(Tab.profileBitmap != null) {
				String folder = Environment.getExternalStorageDirectory().toString();
				// mkdir creates only the last folder, ContactImages, so this relies on
				// .CommunityEngagement already existing under the storage root.
				File dir = new File(folder + "/.CommunityEngagement/ContactImages");
				if(!dir.exists())
					dir.mkdir();
				Date d = new Date();
				String fName;
				// The file name is the first word of the first name plus getTime() in
				// milliseconds. For example, "Mary Ann" at time 5000 gives Mary_5000.jpg. The name
				// was checked only after trim, so a leading space gives an empty first word and
				// the name "_5000.jpg".
				if(AddRecord.firstNameField.getText().toString().contains(" ")) {
					fName = AddRecord.firstNameField.getText().toString().substring(0, AddRecord.firstNameField.getText().toString().indexOf(" "));
				} else {
					fName = AddRecord.firstNameField.getText().toString();
				}				
				String contactPhotoName = (fName) + "_" + d.getTime() + ".jpg";
				File photoFile = new File(dir, contactPhotoName);
				// A file with the same name exists only if a save repeats within the same
				// millisecond; it is removed before writing.
				if(photoFile.exists())
					photoFile.delete();
				// Write errors are swallowed, so pendingPhotoFileName is set even when the file was
				// not written.
				try {
				    FileOutputStream out = new FileOutputStream(photoFile);
				    AddRecord.photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				    record.sendBroadcast(new Intent(
				            Intent.ACTION_MEDIA_MOUNTED,
				            Uri.parse("file://"
				                    + Environment.getExternalStorageDirectory())));
				    out.flush();
				    out.close();				    
				} catch (Exception e) {
				}
				AddRecord.pendingPhotoFileName = contactPhotoName;
			} else {
				// With no profile bitmap, the name is set empty so that no photo name is left over
				// from an earlier save.
				AddRecord.pendingPhotoFileName = "";
			}
		}
		if(validData) {
			// A bare site prefix alone marks the link "not", which later blanks the matching Tab
			// URL. Empty text skips validation and leaves the link field as it was.
			if(!record.facebookUrlField.getText().toString().trim().equals("http://www.facebook.com/") && !record.facebookUrlField.getText().toString().trim().equals("https://www.facebook.com/") && !record.facebookUrlField.getText().toString().trim().equals("<http://www.facebook.com/") && !record.facebookUrlField.getText().toString().trim().equals("<https://www.facebook.com/")) {
				if(!record.facebookUrlField.getText().toString().trim().equals("")) {
					validData = false;
					try {
						if(record.facebookUrlField.getText().toString().trim().substring(0, 24).startsWith("http://www.facebook.com/") && record.facebookUrlField.getText().toString().trim().length() > 24) {
							record.facebookLink = record.facebookUrlField.getText().toString().trim();
							validData = true;							
						} else if(record.facebookUrlField.getText().toString().trim().substring(0, 25).startsWith("https://www.facebook.com/") && record.facebookUrlField.getText().toString().trim().length() > 25) {
							record.facebookLink = record.facebookUrlField.getText().toString().trim();
							validData = true;							
						} else if(record.facebookUrlField.getText().toString().trim().substring(0, 25).startsWith("<http://www.facebook.com/") && record.facebookUrlField.getText().toString().trim().length() > 25) {
							validData = true;
						} else if(record.facebookUrlField.getText().toString().trim().substring(0, 26).startsWith("<https://www.facebook.com/") && record.facebookUrlField.getText().toString().trim().length() > 26) {
							record.facebookLink = record.facebookUrlField.getText().toString().trim();
							validData = true;
						} else {
							validData = false;
						}
					}
					catch(IndexOutOfBoundsException e) {
						
					}
					// The user's text stays in the field, and the hint shows only once the field
					// is cleared.
					if(!validData) {
						Toast.makeText(record.getApplicationContext(), "Invalid Facebook url.", Toast.LENGTH_LONG).show();
						record.facebookUrlField.setHint("https://www.facebook.com/...");
					}
				}
			} else {
				record.facebookLink = "not";
			}
		}
		// This block runs even after an earlier failure, but the validData test then skips
		// validation, while a bare prefix still sets twitterLink to "not".
		if(!record.twitterUrlField.getText().toString().trim().equals("http://twitter.com/") && !record.twitterUrlField.getText().toString().trim().equals("https://twitter.com/") && !record.twitterUrlField.getText().toString().trim().equals("<http://twitter.com/") && !record.twitterUrlField.getText().toString().trim().equals("<https://twitter.com/")) {
			if(!record.twitterUrlField.getText().toString().trim().equals("") && validData) {
				validData = false;
				try {
					if(record.twitterUrlField.getText().toString().trim().substring(0, 19).startsWith("http://twitter.com/") && record.twitterUrlField.getText().toString().trim().length() > 19) {
						record.twitterLink = record.twitterUrlField.getText().toString().trim();
						validData = true;						
					} else if(record.twitterUrlField.getText().toString().trim().substring(0, 20).startsWith("https://twitter.com/") && record.twitterUrlField.getText().toString().trim().length() > 20) {	
						record.twitterLink = record.twitterUrlField.getText().toString().trim();
						validData = true;						
					} else if(record.twitterUrlField.getText().toString().substring(0, 20).trim().startsWith("<http://twitter.com/") && record.twitterUrlField.getText().toString().trim().length() > 20) {
						record.twitterLink = record.twitterUrlField.getText().toString().trim();
						validData = true;
					} else if(record.twitterUrlField.getText().toString().substring(0, 21).startsWith("<https://twitter.com/") && record.twitterUrlField.getText().toString().trim().length() > 21) {
						record.twitterLink = record.twitterUrlField.getText().toString();
						validData = true;
					} else {
						validData = false;
					}
				}
				catch(IndexOutOfBoundsException e) {					
				}
				if(!validData) {
					Toast.makeText(record.getApplicationContext(), "Invalid Twitter url.", Toast.LENGTH_LONG).show();
					record.twitterUrlField.setHint("http://twitter.com/");
				}
			}	
		} else {
			record.twitterLink = "not";
		}
		
		// The LinkedIn prefixes are 24, 25 and 26 characters long. Validation here runs only if
		// the facebook and twitter checks left validData true.
		if(!record.linkedinUrlField.getText().toString().trim().equals("http://www.linkedin.com/") && !record.linkedinUrlField.getText().toString().trim().equals("https://www.linkedin.com/") && !record.linkedinUrlField.getText().toString().trim().equals("<http://www.linkedin.com/") && !record.linkedinUrlField.getText().toString().trim().equals("<https://www.linkedin.com/")) {
			if(!record.linkedinUrlField.getText().toString().trim().equals("") && validData) {
				validData = false;
				try {
					if(record.linkedinUrlField.getText().toString().substring(0, 24).trim().startsWith("http://www.linkedin.com/") && record.linkedinUrlField.getText().toString().trim().length() > 24) {
						record.linkedinLink = record.linkedinUrlField.getText().toString().trim();
						validData = true;
					} else if(record.linkedinUrlField.getText().toString().substring(0, 25).trim().startsWith("https://www.linkedin.com/") && record.linkedinUrlField.getText().toString().trim().length() > 25) {	
						record.linkedinLink = record.linkedinUrlField.getText().toString().trim();
						validData = true;
					} else if(record.linkedinUrlField.getText().toString().substring(0, 25).trim().startsWith("<http://www.linkedin.com/") && record.linkedinUrlField.getText().toString().trim().length() > 25) {
						record.linkedinLink = record.linkedinUrlField.getText().toString().trim();
						validData = true;
					} else if(record.linkedinUrlField.getText().toString().substring(0, 26).trim().startsWith("<https://www.linkedin.com/") && record.linkedinUrlField.getText().toString().length() > 26) {
						record.linkedinLink = record.linkedinUrlField.getText().toString().trim();
						validData = true;
					} else {
						validData = false;
					}
				}
				catch(IndexOutOfBoundsException e) {					
				}
				if(!validData) {
					Toast.makeText(record.getApplicationContext(), "Invalid LinkedIn url.", Toast.LENGTH_LONG).show();
					record.linkedinUrlField.setHint("https://www.linkedin.com/...");
				}
			}
		} else {
			record.linkedinLink = "not";
		}
		
		
		if(validData) {
			// saveNewContact takes no arguments, so the Tab fields are filled and their "not"
			// markers blanked before it runs.
			record.copyFieldsToTab();
			if(record.facebookLink.equals("not")) {
				Tab.facebookUrl = "";
			}
			if(record.twitterLink.equals("not")) {
				Tab.twitterUrl = "";
			}
			if(record.linkedinLink.equals("not")) {
				Tab.linkedinUrl = "";
			}
			record.dbHelper.saveNewContact();
			// The saved form is emptied, so the next new contact does not start from this one.
			Tab.firstName = Tab.lastName = Tab.birthdate = Tab.email = Tab.mobileNo = Tab.phoneHome = Tab.phoneWork = "";
			Tab.company = Tab.department = Tab.companyTitle = Tab.facebookUrl = Tab.linkedinUrl = Tab.twitterUrl = "";
			Tab.homeAddressLine1 = Tab.homeAddressLine2 = Tab.homeCity = Tab.homeState = Tab.homeZipcode = Tab.homeCountry = "";
			Tab.workAddressLine1 = Tab.workAddressLine2 = Tab.workCity = Tab.workState = Tab.workZipcode = Tab.workCountry = "";
			Tab.gpsLatitude = Tab.gpsLongitude = Tab.gpsAccuracy = Tab.gpsAltitude = -1;
			Tab.profileBitmap = null;
			// selectedFilters is static on List and is emptied before that screen is started with
			// category "first" and query "not".
			List.selectedFilters.clear();
			Intent intent = new Intent(record.getParent(), List.class);
			intent.putExtra("category", "first");
			intent.putExtra("query", "not");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// This uses the same "ReferenceName" id as the location listeners, and the List decor
			// view replaces the parent's content.
			android.view.Window subActivity = ContactGroupActivity.localActivityManager.startActivity("ReferenceName", intent);
			View view = subActivity.getDecorView();
			ContactGroupActivity.parentActivity.setContentView(view);
			Tab.saveCriteriaButton.setVisibility(android.view.View.GONE);		
		}						
	}

}
