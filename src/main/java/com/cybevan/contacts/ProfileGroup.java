/*
 * Hosts the profile screen as a child activity and handles the images the user picks for it.
 * onActivityResult routes results by request code: one path writes a cover image to external
 * storage, and another sends the image to a crop activity whose result saveCroppedImage writes as
 * the profile image before starting an upload thread. Download and upload work runs on background
 * threads from the Runnable fields. The caller creates and shows the shared progressDialog field,
 * and tasks such as failedTask and reloadImageTask dismiss it. buildUserXml turns the stored
 * profile row into a CompanyUser XML string, and formatBirthdate converts a birthdate to
 * yyyy-MM-dd; onCreate must run first because it opens dataHelper and sets storageDir.
 */
package com.cybevan.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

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

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

/**
 * The static fields currentActivity and localActivityManager are set in onCreate, so each new
 * ProfileGroup overwrites the values any earlier instance stored there.
 */
public class ProfileGroup extends ActivityGroup
{
	/**
	 * Root of external storage, set in onCreate; the ProfileImages folder used by both image paths
	 * is built under it.
	 */
	String storageDir;
	
	Bitmap cachedBitmap;
	
	String uploadReply;
	
	LocalDatabase dataHelper;
	
	/**
	 * Replaced with a new dialog each time a background thread is started; the tasks that dismiss
	 * it act on whichever dialog the field holds when they run.
	 */
	ProgressDialog progressDialog;
	
	String imageUrl;
	
	public static Activity currentActivity;
	
	/**
	 * Read by onBackPressed: 0 runs the close sequence, 1 clicks the edit-profile back button, and
	 * any other value makes Back do nothing.
	 */
	public static int backAction;
	
	public static LocalActivityManager localActivityManager;
	
	
	/******************************************************************************
	*
	* Task started when the selected image path is an http address
	*
	******************************************************************************/
	public Runnable coverDownloadTask = new LoadBitmapRunnable(this);
	
	/******************************************************************************
	 *
	 * Task to save the downloaded cover image
	 *
	 ******************************************************************************/
	public Runnable saveCoverTask = new SaveCoverRunnable(this);
	
	/******************************************************************************
	 *
	 * Task started when the loaded image is null
	 *
	 ******************************************************************************/
	public Runnable fetchFailedTask = new FetchFailedRunnable(this);
	
	/******************************************************************************
	*
	* Dismisses the progress dialog and reports a failed task
	*
	******************************************************************************/
	public Runnable failedTask = new Runnable() 
	{
		// progressDialog must already hold a dialog here, or dismiss throws NullPointerException.
		public void run() 
		{
			progressDialog.dismiss();
			Toast.makeText(ProfileGroup.this,R.string.task_failed_msg,Toast.LENGTH_SHORT).show();
		}
	};
	
	/******************************************************************************
	 *
	 * Task started after the profile image has been changed
	 *
	 ******************************************************************************/
	public Runnable profileUploadTask = new UploadProfileRunnable(this);
	
	/******************************************************************************
	 *
	 * Task started after the profile upload has finished
	 *
	 ******************************************************************************/
	public Runnable uploadResultTask = new UploadResultRunnable(this);
	
	
	/******************************************************************************
	 *
	 * Dismisses the progress dialog and reloads the profile image
	 *
	 ******************************************************************************/
	public Runnable reloadImageTask = new Runnable() 
	{
		public void run() 
		{
			progressDialog.dismiss();
           
			Tab.loadProfileImage();
		}
	};
	
	/******************************************************************************
	 *
	 * Interface OnActivityResult allows to decide a suitable action depending on
	 * the results obtained after the execution sequence
	 *
	 ******************************************************************************/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Codes 25 and 26 expect a result Intent whose data Uri points to a MediaStore image, 299
		// is the code startCrop uses, and 27 is handled the same way as 299; any other code is
		// ignored.
		switch(requestCode)
		{ 
			case 25:
			{
				try
				{
					// A null result Intent throws here, and the catch at the end of the case
					// swallows it, so a cancelled result changes nothing.
					Uri selectedImageUri = data.getData();
					if (selectedImageUri != null)
					{
						// Only the file path column is requested, and moveToFirst positions the
						// cursor on the first row before it is read.
						String[] filePathColumn = {MediaStore.Images.Media.DATA};

						Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
						cursor.moveToFirst();

						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

						String filePath = cursor.getString(columnIndex);
						cursor.close();
						if(filePath != "")
						{
							//Path refers to a remote image
							if(filePath.startsWith("http"))
							{
								imageUrl = filePath;

								new Thread(coverDownloadTask).start();

								// The dialog is created after the thread has started; saveCoverTask
								// and fetchFailedTask dismiss progressDialog, so a task that finishes
								// before show() runs would find this field still holding an older
								// dialog or null.
								progressDialog = new ProgressDialog(this);
								progressDialog.setTitle(null);
								progressDialog.setMessage(getResources().getString(R.string.loading_msg));
								progressDialog.setCancelable(false);
								progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								progressDialog.show();
							}
							else
							{
								// mkdir creates only the last folder, so the .CommunityEngagement
								// parent has to exist already for the write below to succeed.
								File file = new File(storageDir+"/.CommunityEngagement/ProfileImages/");

								if(!file.exists())
								{
									file.mkdir();
								}

								File f = new File(file,"cover8.jpg");

								// Any earlier cover file is removed before the new one is written.
								if(f.exists())
								{
									f.delete();
								}

								try
								{
									FileOutputStream fos = new FileOutputStream(f);

									Bitmap bitmap = null;

									// Decoding is tried twice: after an OutOfMemoryError the heap
									// is collected and decoding is retried once, and a second
									// failure is ignored, leaving bitmap null.
									try
									{
										bitmap = LocalDatabase.decodeSampledBitmap(filePath);
										BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
										Profile.wallImage.setBackgroundDrawable(bitmapDrawable);
									}
									catch(OutOfMemoryError oe)
									{
										System.gc();

										try
										{
											bitmap = LocalDatabase.decodeSampledBitmap(filePath);
											BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
											Profile.wallImage.setBackgroundDrawable(bitmapDrawable);
										}
										catch(OutOfMemoryError e)
										{
											//Do nothing
										}
									}

									// Written as JPEG at quality 100; a null bitmap throws here,
									// and the catch below then skips the database and button
									// updates.
									bitmap.compress(Bitmap.CompressFormat.JPEG, 100,fos);
									fos.flush();
									fos.close();

									// These updates run only after the file has been written and
									// closed.
									dataHelper.updateCoverImage(7);

									Profile.updateWallButton.setText("Update Cover");

									Profile.coverMode = 1;
								}
								catch (Exception e)
								{
									//Do nothing
								}
							}
						}
					}
					else
					{
						// A null Uri clears the stored selection path instead of touching any
						// file.
						Tab.selectedImagePath = "";
					}

				}
				catch(NullPointerException e)
				{
					//Do nothing
				}

				break;
			}	
			case 26:
			{ 
				try
				{
					Uri selectedImageUri = data.getData();

					if (selectedImageUri != null)
					{
						String[] filePathColumn = {MediaStore.Images.Media.DATA};

						Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
						cursor.moveToFirst();

						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

						String filePath = cursor.getString(columnIndex);

						// The cursor is closed only when this branch runs.
						if(filePath != "")
						{
							cursor.close();										

							// The crop activity receives the same Uri and file path, and its
							// result returns through onActivityResult with code 299.
							startCrop(selectedImageUri,filePath);
						}
					}
					else
					{
						Tab.selectedImagePath = "";
					}
				}
				catch(NullPointerException e)
				{
					//Do nothing
				}

				break;
			}
			case 299:
				// Both codes read the cropped bitmap from the result extras.
				saveCroppedImage(data);
				break;
			case 27:
				saveCroppedImage(data);
				break;
		}
	}
	
	/******************************************************************************
	*
	* Define the crop parameters of the dialog
	*
	******************************************************************************/
	private void startCrop(Uri selectedImageUri,String filePath)
	{
		// Requests a 200 by 200, 1:1 image and, because return-data is set, the bitmap itself in
		// the result extras under "data", which saveCroppedImage reads.
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setType("image/*");
		cropIntent.setData(selectedImageUri);
		cropIntent.putExtra("outputX", 200);
		cropIntent.putExtra("outputY", 200);
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("return-data", true);
		cropIntent.putExtra("output", filePath);

		try
		{	
			// Request code 299 sends the result to saveCroppedImage through onActivityResult.
			startActivityForResult(new Intent(cropIntent),299);
		}
		catch(NullPointerException e)
		{
			//Do nothing
		}
	}
	
	/******************************************************************************
	*
	* Save the cropped image to file
	*
	******************************************************************************/
	private void saveCroppedImage(Intent data)
	{
		try
		{
			// A null result Intent throws NullPointerException, which is caught below, so a
			// cancelled crop leaves the stored image unchanged.
			Bundle extras = data.getExtras();

			if (extras != null) 
			{
				// The bitmap arrives in the extras because startCrop set return-data to true.
				Bitmap bitmap = extras.getParcelable("data");

				File file = new File(storageDir+"/.CommunityEngagement/ProfileImages/");

				if(!file.exists())
				{
					file.mkdir();
				}

				// The same fixed name is later passed to updateProfileImage, so the database and
				// the file stay in step.
				File f = new File(file,"user_profile_image.jpg");							

				if(f.exists())
				{
					f.delete();
				}

				FileOutputStream fos = new FileOutputStream(f);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();

				// The view is loaded from the file just written, not from the bitmap in memory.
				Profile.userImage.setImageDrawable(new BitmapDrawable(storageDir+"/.CommunityEngagement/ProfileImages/"
						+"user_profile_image.jpg"));

				// This is the same name buildUserXml sends as profile_image; for profile id 42 it
				// is cu_42.jpg.
				File serverImageFile = new File(file,"cu_"+Tab.profileId+".jpg");

				if(serverImageFile.exists())
				{
					serverImageFile.delete();
				}

				dataHelper.updateProfileImage("user_profile_image.jpg", Tab.profileId);
				Tab.loadProfileImage();

				// Without a network the new image stays saved locally and in the database; only
				// the upload is skipped, and a toast is shown.
				if(LocalDatabase.isNetworkAvailable(ProfileGroup.this))
				{
					// As with the cover download, the upload thread starts before the dialog is
					// shown.
					new Thread(profileUploadTask).start();

					progressDialog = new ProgressDialog(ProfileGroup.this);
					progressDialog.setTitle(null);
					progressDialog.setMessage("Updating Profile,Please wait...");
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
				else
				{
					Toast.makeText(ProfileGroup.this, R.string.profile_image_can_not_upload, Toast.LENGTH_LONG).show();
				}
			}
		}
		catch(NullPointerException e)
		{
			//Do nothing
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/******************************************************************************
	 *
	 * Reformat the profile birthdate to yyyy-MM-dd
	 *
	 ******************************************************************************/
	public String formatBirthdate(String birthDate)
	{
		// The pattern comes from the user's stored setting. For example, with pattern dd/MM/yyyy
		// the input " 05/03/1990 " is trimmed, parsed and returned as 1990-03-05.
		String formatString = dataHelper.getDateFormat(AppConfig.userId);
		String newDate = "";

		// Blank or whitespace-only input returns an empty string without parsing, and a null
		// birthDate throws NullPointerException at this check.
		if(birthDate.trim().equals(""))
		{
			return newDate;
		}
		else
		{

			SimpleDateFormat userDateFormat = new SimpleDateFormat(formatString);
			SimpleDateFormat storedDateFormat = new SimpleDateFormat("yyyy-MM-dd");

			try 
			{  
				Date date = userDateFormat.parse(birthDate.trim());
				newDate = storedDateFormat.format(date);
			}
			catch (ParseException e)
			{
				// On a parse failure the error is printed and the empty string set above is
				// returned.
				e.printStackTrace();
			}

			return newDate;
		}
	}
	
	/******************************************************************************
	 *
	 * Build the user profile information as an xml string
	 *
	 ******************************************************************************/
	final String buildUserXml()
	{
		String result = null;
		// Fields are read by position: 0 first name, 1 last name, 2 birthdate, 4 address, 5 zip, 6
		// contact number, 8 job title, 9 department, and 10 to 12 the Facebook, Twitter and
		// LinkedIn URLs.
		String[] data = dataHelper.getUserProfileDetails();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try 
		{
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.newDocument();

			// Children are appended under the CompanyUser root in a fixed order: user_id,
			// first_name, last_name, birthdate, job_title, department, address, zip,
			// contact_number, profile_image, then the three URLs.
			Element company_user = document.createElement("CompanyUser");
			document.appendChild(company_user);

			Element userId = document.createElement("user_id");
			// user_id comes from a separate database call, not from the data array.
			userId.appendChild(document.createTextNode(String.valueOf(dataHelper.getUserId())));
			company_user.appendChild(userId);

			// If data itself is null, data[0] throws NullPointerException and the catch writes an
			// empty element. Every later field falls back the same way, so a null array still
			// yields each element, with empty text.
			try
			{
				Element firstName = document.createElement("first_name");
				firstName.appendChild(document.createTextNode(data[0]));
				company_user.appendChild(firstName);
			}
			catch(NullPointerException n)
			{
				Element firstName = document.createElement("first_name");
				firstName.appendChild(document.createTextNode(""));
				company_user.appendChild(firstName);
			}

			try
			{	
				Element lastName = document.createElement("last_name");
				lastName.appendChild(document.createTextNode(data[1]));
				company_user.appendChild(lastName);
			}
			catch(NullPointerException n)
			{
				Element lastName = document.createElement("last_name");
				lastName.appendChild(document.createTextNode(""));
				company_user.appendChild(lastName);
			}
			try
			{
				Element birthDate = document.createElement("birthdate");
				// The value is trimmed, so a null birthdate entry also throws and reaches the
				// empty fallback.
				birthDate.appendChild(document.createTextNode(data[2].trim()));
				company_user.appendChild(birthDate);
			}
			catch(NullPointerException n)
			{
				Element birthDate = document.createElement("birthdate");
				birthDate.appendChild(document.createTextNode(""));
				company_user.appendChild(birthDate);
			}
			
			try
			{
				Element jobTitle = document.createElement("job_title");
				jobTitle.appendChild(document.createTextNode(data[8]));
				company_user.appendChild(jobTitle);
			}
			catch(NullPointerException n)
			{
				Element jobTitle = document.createElement("job_title");
				jobTitle.appendChild(document.createTextNode(""));
				company_user.appendChild(jobTitle);
			}
			
			try
			{
				Element department = document.createElement("department");
				department.appendChild(document.createTextNode(data[9]));
				company_user.appendChild(department);
			}
			catch(NullPointerException n)
			{
				Element department = document.createElement("department");
				department.appendChild(document.createTextNode(""));
				company_user.appendChild(department);
			}

			try
			{	
				Element address = document.createElement("address");
				address.appendChild(document.createTextNode(data[4]));
				company_user.appendChild(address);
			}
			catch(NullPointerException n)
			{
				Element address = document.createElement("address");
				address.appendChild(document.createTextNode(""));
				company_user.appendChild(address);
			}
			try
			{
				Element postCode = document.createElement("zip");
				postCode.appendChild(document.createTextNode(data[5]));
				company_user.appendChild(postCode);
			}
			catch(NullPointerException n)
			{
				Element postCode = document.createElement("zip");
				postCode.appendChild(document.createTextNode(""));
				company_user.appendChild(postCode);
			}
			try
			{
				Element contactNumber = document.createElement("contact_number");
				contactNumber.appendChild(document.createTextNode(data[6]));
				company_user.appendChild(contactNumber);
			}
			catch(NullPointerException n)
			{
				Element contactNumber = document.createElement("contact_number");
				contactNumber.appendChild(document.createTextNode(""));
				company_user.appendChild(contactNumber);
			}
			try
			{
				// Built from Tab.profileId rather than from data, so it matches the file name that
				// saveCroppedImage works with.
				String userName = "cu_"+Tab.profileId+".jpg";
				Element userImage = document.createElement("profile_image");
				userImage.appendChild(document.createTextNode(userName));
				company_user.appendChild(userImage);
			}
			catch(NullPointerException n)
			{
				Element userImage = document.createElement("profile_image");
				userImage.appendChild(document.createTextNode(""));
				company_user.appendChild(userImage);
			}
			
			try
			{
				Element facebookUrl = document.createElement("facebook_url");
				facebookUrl.appendChild(document.createTextNode(data[10]));
				company_user.appendChild(facebookUrl);
			}
			catch(NullPointerException n)
			{
				Element facebookUrl = document.createElement("facebook_url");
				facebookUrl.appendChild(document.createTextNode(""));
				company_user.appendChild(facebookUrl);
			}
			
			try
			{
				Element twitterUrl = document.createElement("twitter_url");
				twitterUrl.appendChild(document.createTextNode(data[11]));
				company_user.appendChild(twitterUrl);
			}
			catch(NullPointerException n)
			{
				Element twitter_url = document.createElement("twitter_url");
				twitter_url.appendChild(document.createTextNode(""));
				company_user.appendChild(twitter_url);
			}
			
			try
			{
				Element linkedInUrl = document.createElement("linked_in_url");
				linkedInUrl.appendChild(document.createTextNode(data[12]));
				company_user.appendChild(linkedInUrl);
			}
			catch(NullPointerException n)
			{
				Element linkedInUrl = document.createElement("linked_in_url");
				linkedInUrl.appendChild(document.createTextNode(""));
				company_user.appendChild(linkedInUrl);
			}

			DOMSource domSource = new DOMSource(document);
			StringWriter writer = new StringWriter();
			StreamResult streamResult = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();

			Transformer transformer;
			try
			{
				// A default Transformer copies the DOM into the StringWriter unchanged; if either
				// transformer step fails, the method returns null.
				transformer = tf.newTransformer();
				transformer.transform(domSource, streamResult);
			}
			catch (TransformerConfigurationException e)
			{
				return result;
			}
			catch (TransformerException e)
			{
				return result;
			}

			result = writer.toString();
		} 
		catch (ParserConfigurationException e)
		{
			// result is still null at this point, so the method returns null.
			e.printStackTrace();
		} 

		return result;

	}
	
	/******************************************************************************
	 *
	 * Activity Lifecycle Method to Initialize the activity State
	 *
	 ******************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The database is opened before any handler or task can read dataHelper.
		dataHelper = new LocalDatabase(this);
		dataHelper.open();

		storageDir = Environment.getExternalStorageDirectory().toString();
		
		localActivityManager = getLocalActivityManager();
		
		currentActivity = this;
		
		Intent contactsIntent = new Intent(this,Profile.class);				
		// Profile runs as a child activity under the id ReferenceName with
		// FLAG_ACTIVITY_CLEAR_TOP, and its window's decor view becomes this group's content.
		setContentView(getLocalActivityManager().startActivity("ReferenceName", contactsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		
		// The listener receives this group; onBackPressed with backAction 1 triggers it through
		// performClick.
		Tab.backFromEditProfileButton.setOnClickListener(new ProfileOpenListener(this));
	}
	
	/******************************************************************************
	 *
	 * Intercept the back button Pressed and perform corresponding action
	 *
	 ******************************************************************************/
	@SuppressLint("SdCardPath")
	@Override
	public void onBackPressed()
	{
		switch(backAction)
		{
			case 0:
				// Before showing the close dialog, this clears event images from the database,
				// drops the calendar, deletes the event gallery folder and marks Tab as not
				// initialized.
				dataHelper.clearEventImages();		
				try
				{
					// The static assignment sits in a catch that ignores any exception, so the
					// cleanup steps after it still run.
					Events_main_activity.calendar = null;
				}
				catch(Exception e)
				{
					//Do nothing
				}

				LocalDatabase.deleteFolder(AppConfig.storageRoot + "/.CommunityEngagement/event_gallery_images");
				Tab.initialized = false;

				LocalDatabase.showCloseDialog(this);
				break;
			case 1:
				Tab.backFromEditProfileButton.performClick();
				break;
		}
	}
}
