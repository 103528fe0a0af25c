/*
 * Hosts a List screen inside an ActivityGroup. Each child screen is started through the local
 * activity manager under the single id "ReferenceName", and its window's decor view becomes this
 * group's content. The group publishes itself and its manager in static fields, so a child such as
 * Detail can start sibling screens inside the group. It also receives activity results. A picked
 * image is sent on to a crop action. Camera and crop bitmaps are written into static fields of
 * AddRecord and Tab. A picked phone contact fills AddRecord's name, email and phone fields.
 * resetState clears filters and cached event images before showing a close dialog.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;
import com.quabetra.TabStateHelper;

public class ContactGroupActivity extends ActivityGroup
{
	/**
	 * These static fields are shared across screens; Detail writes queryType and groupType (5/2 or
	 * 1/5) whenever it is created.
	 */
	public static int queryType, groupType;
	public static Activity parentActivity;
	public static LocalActivityManager localActivityManager;
	LocalDatabase dbHelper;

	/**
	 * Asks a crop activity for a 200x200 square image returned as bitmap data; its result comes
	 * back to onActivityResult with request code 299.
	 */
	private void cropImage(Uri cropUri, String filePath)
	{
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setType("image/*");
		cropIntent.setData(cropUri);
		
		cropIntent.putExtra("outputX", 200);
		cropIntent.putExtra("outputY", 200);
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("return-data", true);
		cropIntent.putExtra("output", filePath);
		
		try
		{
			// A NullPointerException, or no app to crop, is swallowed, so a failed launch does
			// nothing and shows no message.
			startActivityForResult(new Intent(cropIntent), 299);
		}
		catch (NullPointerException | ActivityNotFoundException e) {}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Uri chosenImageUri;
		
		String imagePath;
		// Request codes handled here are 25 (image picked by URI), 31 (bitmap in the "data"
		// extra), 299 (crop result) and 150 (picked contact); any other code is ignored.
		switch (requestCode)
		{
			case 25:
				try
				{
					// A null result intent throws here and is swallowed by the catch below, so
					// nothing changes.
					chosenImageUri = data.getData();
					
					if ((chosenImageUri != null))
					{
						String[] filePathColumn =
						{
							MediaStore.Images.Media.DATA
						};
						// Looks up the file path of the picked image through the MediaStore DATA
						// column, using the first row only.
						Cursor cursor = getContentResolver().query(chosenImageUri, filePathColumn, null, null, null);
						cursor.moveToFirst();
						
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						imagePath = cursor.getString(columnIndex);
						
						if (imagePath != "")
						{
							cursor.close();
							cropImage(chosenImageUri, imagePath);
						}
					}
					else
					{
						// With no URI, the previously selected image path is cleared.
						Tab.selectedImagePath = "";
					}
				}
				catch (NullPointerException e) {}
				break;
			
			case 31:
				try
				{
					Bundle extras = data.getExtras();
					AddRecord.photoBitmap = (Bitmap) extras.get("data");
					
					// The background resource is cleared with 0 before the bitmap is set, so only
					// the photo shows.
					AddRecord.personImageView.setBackgroundResource(0);
					AddRecord.personImageView.setImageBitmap(AddRecord.photoBitmap);
					Tab.profileBitmap = AddRecord.photoBitmap;
					AddRecord.photoPicked = true;
					Tab.photoSelected = true;
				}
				catch (Exception e)
				{
					Log.e("file error ", e.toString());
				}
				// continues with the cropped image handling
			
			case 299:
				try
				{
					// Reached for a crop result and also by fall-through from case 31, where it
					// reads the same intent's "data" extra again. With no extras, the selected
					// image path is cleared instead.
					Bundle cropExtras = data.getExtras();
					if (cropExtras != null)
					{
						AddRecord.photoBitmap = (Bitmap) cropExtras.getParcelable("data");
						
						AddRecord.personImageView.setBackgroundResource(R.drawable.default_upload_photo);
						AddRecord.personImageView.setImageBitmap(AddRecord.photoBitmap);
						Tab.profileBitmap = AddRecord.photoBitmap;
						AddRecord.photoPicked = true;
						Tab.photoSelected = true;
					}
					else
					{
						Tab.selectedImagePath = "";
					}
				}
				catch (NullPointerException e) {}
				break;
			
			// The contact picker result is handled entirely in handleContactResult.
			case 150:
				handleContactResult(requestCode, resultCode, data);
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * On RESULT_OK, copies the picked contact's name, first email and home, mobile and work phones
	 * into AddRecord's fields. Any other result reloads the List screen into the group.
	 */
	private void handleContactResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			// managedQuery ties the cursor's lifetime to this activity, so it is not closed here.
			Cursor cursor = managedQuery(data.getData(), null, null, null, null);
			
			if (cursor.moveToFirst())
			{
				String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
				String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
				
				// The name is split at the first space only. For example, "Jane Ann Doe" gives
				// first name "Jane" and last name "Ann Doe". "Jane " gives an empty last name, so
				// the last name field is left unchanged.
				if (name.contains(" "))
				{
					String firstName = name.substring(0, name.indexOf(" "));
					AddRecord.firstNameField.setText(firstName);
					String lastName = name.substring(name.indexOf(" ") + 1);
					
					if (!lastName.equals(""))
					{
						AddRecord.lastNameField.setText(lastName);
					}
				}
				else
				{
					AddRecord.firstNameField.setText(name);
				}
				
				// The email rows are selected by contact id using a bound argument, and only the
				// first row is read.
				Cursor emailCur = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { contactId }, null);
				emailCur.moveToFirst();
				// A contact with no email row leaves the cursor with no current row; the read then
				// throws CursorIndexOutOfBoundsException, and the email field is skipped.
				try
				{
					String email=emailCur.getString(emailCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA));
					if(email!=null)
					{
						AddRecord.emailField.setText(email);
					}
					Log.e("Email",name+" "+email);
				}
				catch (CursorIndexOutOfBoundsException e) {}
				emailCur.close();
				
				// Contacts stores HAS_PHONE_NUMBER as "1" when the contact has at least one
				// number, so phone rows are only queried then.
				String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				
				if (hasPhoneNumber.equalsIgnoreCase("1"))
				{
					Cursor phoneCusor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
					phoneCusor.moveToFirst();
					
					// Every phone row is visited, and each type overwrites its field, so the last
					// number of a type wins. Types other than home, mobile and work are ignored.
					do
					{
						switch (phoneCusor.getInt(phoneCusor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)))
						{
						case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
							String phoneHome = phoneCusor.getString(phoneCusor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							
							AddRecord.phoneHomeField.setText(phoneHome);
							break;
							
						case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
							
							String mobile = phoneCusor.getString(phoneCusor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							
							AddRecord.mobileNoField.setText(mobile);
							break;
							
						case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
							String phoneWork = phoneCusor.getString(phoneCusor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							
							AddRecord.phoneWorkField.setText(phoneWork);
							break;
						}
					}while (phoneCusor.moveToNext());
					phoneCusor.close();
				}
			}
		}
		else
		{
			// A cancelled pick shows the List in the "first" category with query "not" instead of
			// returning to the previous screen.
			Intent intent = new Intent(parentActivity, List.class);
			intent.putExtra("category", "first");
			intent.putExtra("query", "not");
			Window window = localActivityManager.startActivity("ReferenceName", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			View view = window.getDecorView();
			parentActivity.setContentView(view);
		}
	}
	
	/**
	 * Back is routed to Tab's shared button, whose listener onCreate sets to a
	 * ContactGroupClickListener for this group.
	 */
	@Override
	public void onBackPressed()
	{
		Tab.backFromCriteriaButton.performClick();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		dbHelper = new LocalDatabase(this);
		dbHelper.open();
		
		localActivityManager = getLocalActivityManager();
		// These statics must be set before any child started below tries to use them to open
		// sibling screens.
		parentActivity = this;
		
		// The category and query extras this group was started with are passed unchanged to the
		// List child.
		Intent intent = new Intent(this, List.class);
		intent.putExtra("category", getIntent().getStringExtra("category"));
		intent.putExtra("query", getIntent().getStringExtra("query"));
		// Reusing the id "ReferenceName" with CLEAR_TOP makes each newly started child replace the
		// previous one in this group.
		Window window = getLocalActivityManager().startActivity("ReferenceName", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		
		View view = window.getDecorView();
		setContentView(view);
		Tab.backFromCriteriaButton.setOnClickListener(new ContactGroupClickListener(this));
	}
	
	/**
	 * Clears list filters, marks Tab as not initialized, and deletes stored event images from both
	 * the database and the event gallery folder on storage, then shows the close dialog.
	 */
	public void resetState()
	{
		List.selectedFilters.clear();
		Tab.initialized = false;
		dbHelper.clearEventImages();
		LocalDatabase.deleteFolder(AppConfig.storageRoot + "/.CommunityEngagement/event_gallery_images");
		
		try
		{
			// The assignment is wrapped so any exception from touching that class does not stop
			// the close dialog below.
			Events_main_activity.calendar = null;
		}
		catch (Exception e) {}
		
		LocalDatabase.showCloseDialog(this);
	}
	
	/**
	 * showFirstCategory is consumed once. When it is set, the flag is cleared, tab mode 1 is
	 * applied, and List opens in the "first" category; otherwise List opens with no category
	 * extra.
	 */
	public void showListTab()
	{
		Window window;
		if (Tab.showFirstCategory)
		{
			Tab.showFirstCategory = false;
			TabStateHelper.setTabMode(1);
			Tab.tabIndex = 1;
			Intent intent = new Intent(this, List.class);
			intent.putExtra("category", "first");
			window = getLocalActivityManager().startActivity("ReferenceName", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			setContentView(window.getDecorView());
		}
		else
		{
			Tab.tabIndex = 1;
			Intent intent = new Intent(this, List.class);
			window = getLocalActivityManager().startActivity("ReferenceName", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			setContentView(window.getDecorView());
		}
	}
}
