/*
 * Hosts the events screens as an ActivityGroup: it starts Events inside its LocalActivityManager
 * and shows that child's window, and swaps in Add_event_image the same way after an image is
 * chosen. Static fields hold navigation state that child screens read and write, and instance is
 * what Events_list uses for back navigation. The two Tab gallery buttons get a context menu
 * offering camera or gallery. onActivityResult then routes the outcome: request 25 stores an event
 * cover image on external storage, while requests 30 and 31 queue an image in pendingImages and
 * open Add_event_image. Remote images are fetched by Runnable fields started on new threads.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

public class Events_main_activity extends ActivityGroup {

	public static LocalActivityManager localActivityManager;
	public static LocalDatabase eventDatabase;
	public static int tabIndex = 0;
	public static int pendingCount=0;
	public static int viewMode = 0;
	public static int subScreen = 0, refreshFlag = 0, pageMode = 0;
	public static boolean reloadFlag = false;
	public static String currentTitle = "Events";
	public static String currentFilter = "upcoming";
	public static int selectedCategory = 0;
	/**
	 * Parallel to pendingImageNames: every add here is paired with an add of "" there, so index i
	 * in both lists refers to the same image.
	 */
	public static ArrayList<String> pendingImages = new ArrayList<String>();
	public static ArrayList<String> pendingImageNames=new ArrayList<String>();
	/**
	 * Set in onCreate and used by child screens to forward back presses.
	 */
	public static Activity instance;
	String storageDirectory;
	public static Calendar calendar;
	public Runnable uiRunnable = new UiThreadRunnable(this);
	public Runnable noOpRunnable=new NoOpRunnable(this);
	ProgressDialog progressDialog = null;
	Bitmap pendingBitmap;
	/**
	 * Set to the remote path just before a fetch thread is started.
	 */
	String imageUrl;
	public Runnable coverFetchRunnable = new CoverImageFetchRunnable(this);
	public Runnable coverSaveRunnable = new CoverImageSaveRunnable(this);
	public Runnable imageFetchRunnable = new ImageFetchRunnable(this);
	public Runnable addEventImageLauncher = new AddEventImageLauncher(this);
	public Runnable imageErrorRunnable = new ImageErrorRunnable(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 // Started on its own thread before the rest of the setup.
		 new Thread(uiRunnable).start();
		// Registration makes onCreateContextMenu build the camera/gallery menu for both buttons.
		registerForContextMenu(Tab.addGalleryButton);
		registerForContextMenu(Tab.addMoreGalleryButton);
		Tab.titleText.setText("Events");
		// The network info is captured once here and passed to the click listeners, which read
		// the current state again on each click.
		ConnectivityManager conn_mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network_info = conn_mgr.getActiveNetworkInfo();
		eventDatabase = new LocalDatabase(this);
		eventDatabase.open();
		// Read once; used as the root of the cover image folder.
		storageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		Tab.addGalleryButton.setOnClickListener(new ContextMenuClickListener(this,
				network_info));
		Tab.addMoreGalleryButton
				.setOnClickListener(new KeyboardContextClickListener(this,
						network_info));
		localActivityManager = getLocalActivityManager();
		instance = this;

		// Every child started in this class reuses the id "ReferenceName" with
		// FLAG_ACTIVITY_CLEAR_TOP, and the started window's decor view becomes this group's
		// content, replacing the previous screen.
		Intent doc = new Intent(this, Events.class);
		setContentView(getLocalActivityManager()
				.startActivity("ReferenceName", doc.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		Tab.backButton.setOnClickListener(new NavigationClickListener(this));
	}
	
	
	@Override
	public void onBackPressed() {
		// Routes back presses through the handler set on Tab.backButton in onCreate.
		Tab.backButton.performClick();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Choose from");
		// Both items carry the clicked button's id; the listeners below are attached by position,
		// so "Camera" must stay first and "Phone Gallery" second.
		menu.add(0, v.getId(), 0, "Camera");
		menu.add(0, v.getId(), 0, "Phone Gallery");
		menu.getItem(0).setOnMenuItemClickListener(
				new CameraMenuItemListener(this));
		menu.getItem(1).setOnMenuItemClickListener(
				new GalleryPickMenuItemListener(this));

	}

	
	
	
	/**
	 * Decodes bounds only on the first pass, then asks for a sample size equal to the larger of
	 * the two ceil(size ÷ target) ratios. For a 4000×3000 image with target 1024×600: height gives
	 * 3000/600 = 5 and width gives ceil(3.906) = 4, so inSampleSize is 5. When both ratios are 1
	 * or less the default sample size is kept and the image decodes at full size.
	 */
	private Bitmap decodeScaledBitmap(String path,int width,int height) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path,o);
 

		
		int imageHeight = o.outHeight;
		int imageWidth =o.outWidth;
		int sampleSize=(int)Math.ceil(((float)imageHeight/height));
		int sampleSizeWidth = (int)Math.ceil(((float)imageWidth/width));
		
		if(sampleSize<=1 && sampleSizeWidth<=1)
		{
			  
		}
		else
		{
		sampleSize=sampleSize>sampleSizeWidth?sampleSize:sampleSizeWidth;
		o.inSampleSize=sampleSize;
		}
		o.inJustDecodeBounds = false;
		Bitmap bitmap=BitmapFactory.decodeFile(path,o);
		return bitmap;

}

	/**
	 * resultCode is not read. A pick that returns null data throws a NullPointerException inside
	 * the case, and each case turns that into the "image not fetched" toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Resolves the picked URI to a file path through the MediaStore DATA column. A null URI
		// only clears Tab.selectedImagePath.
		case 25:
			try {
				Bitmap bitmapFinal = null;

				Uri selectedImage = data.getData();
 

				String imgDecodableString;
				if (selectedImage == null) {
					Tab.selectedImagePath = "";
				} else {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					// Get the cursor
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					// Move to first row
					cursor.moveToFirst();

					int columnIndex = cursor
							.getColumnIndex(filePathColumn[0]);
					imgDecodableString = cursor.getString(columnIndex);
					cursor.close();

					if (imgDecodableString != "") {

						 
						
						// A path beginning with "http" is fetched on a background thread, with a
						// spinner dialog that cannot be cancelled shown meanwhile.
						if (imgDecodableString.startsWith("http")) {
							 
							this.imageUrl = imgDecodableString;
							new Thread(this.coverFetchRunnable).start();

							progressDialog = new ProgressDialog(this);
							progressDialog.setTitle(null);
							progressDialog.setMessage(getResources()
									.getString(R.string.loading_msg));
							progressDialog.setCancelable(false);
							progressDialog
									.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progressDialog.show();
						} else {

							
							// mkdir creates only the last folder, so the parent folders must
							// already exist or the file write below fails into the catch.
							File dir = new File(storageDirectory
									+ "/.CommunityEngagement/EventImages/");
							if (!dir.exists()) {
								dir.mkdir();
							}
							
							// One file per event id; any existing file is deleted first so the new
							// cover replaces it.
							String fileName = "event_cover"
									+ Event_tab_detail.currentEventId + ".jpg";
							File outputFile = new File(dir, fileName);
							if (outputFile.exists()) {
								outputFile.delete();

							}

							try {

								// Opened before decoding, so the output file is created even if
								// decoding then fails.
								FileOutputStream fostream = new FileOutputStream(
										outputFile);
								
								try {

									bitmapFinal = LocalDatabase.decodeSampledBitmap(imgDecodableString);
									Event_tab_detail.wallImage
											.setBackgroundDrawable(new BitmapDrawable(
													bitmapFinal));
								} catch (OutOfMemoryError e) {
									System.gc();
									try {
										bitmapFinal = LocalDatabase.decodeSampledBitmap(imgDecodableString);
										Event_tab_detail.wallImage
												.setBackgroundDrawable(new BitmapDrawable(
														bitmapFinal));
									} catch (OutOfMemoryError retryError) {
										Toast.makeText(
												this,
												R.string.imag_not_fetch_from_sdcard,
												Toast.LENGTH_LONG).show();

									}
								}

								// Only a decoded bitmap is written, at JPEG quality 100. Then the
								// event's cover is updated in the database and the detail screen's
								// button is relabelled.
								if (bitmapFinal != null) {

									bitmapFinal.compress(
											Bitmap.CompressFormat.JPEG, 100,
											fostream);

									fostream.flush();
									fostream.close();
									eventDatabase.updateEventCover(7,
											Event_tab_detail.currentEventId);
									Event_tab_detail.updateWallButton
											.setText("Update Cover");
									Event_tab_detail.galleryMode = 1; 
								} else {
									Toast.makeText(this,
											R.string.imag_not_fetch_from_sdcard,
											Toast.LENGTH_LONG).show();
								}

							} catch (Exception e) {

								Toast.makeText(this,
										R.string.imag_not_fetch_from_sdcard,
										Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			} catch (NullPointerException e) {
				Toast.makeText(this, R.string.imag_not_fetch_from_sdcard,
						Toast.LENGTH_LONG).show();
			}
			break;
		case 31:
			try {

				// The captured image arrives as a Bitmap in the "data" extra. It is saved under
				// AppConfig.storageRoot/.temp and queued with an empty name before Add_event_image
				// replaces the current child.
				Bitmap photo = (Bitmap) data.getExtras().get("data");
				
			 
				pendingImages.add(LocalDatabase.saveBitmap(photo, AppConfig.storageRoot + "/.temp", this, null));
				pendingImageNames.add("");
				Intent addImageIntent = new Intent(this, Add_event_image.class);
				setContentView(getLocalActivityManager().startActivity(
						"ReferenceName", addImageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			
				
			} catch (Exception e) {
				Toast.makeText(this, R.string.imag_not_fetch_from_sdcard,
						Toast.LENGTH_LONG).show();
			}
			
			break;
		case 30:
			
			// Same path lookup as request 25, but the image is queued for Add_event_image instead
			// of becoming a cover. A null URI does nothing.
			try {
			Uri selectedImage = data.getData();

			String imgDecodableString;
			if (selectedImage == null) {

			} else {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// Get the cursor
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// Move to first row
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				imgDecodableString = cursor.getString(columnIndex);
				cursor.close();
				if (imgDecodableString != "") {
					if (imgDecodableString.startsWith("http")) {

						this.imageUrl = imgDecodableString;
						new Thread(this.imageFetchRunnable).start();

						progressDialog = new ProgressDialog(this);
						progressDialog.setTitle(null);
						progressDialog.setMessage(getResources().getString(
								R.string.loading_msg));
						progressDialog.setCancelable(false);
						progressDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.show();
					} else {
					 
						// Local files are downscaled against 1024×600 before being saved to the
						// temp folder.
						Bitmap bitmapFinal =decodeScaledBitmap(imgDecodableString, 1024, 600);
					 
						pendingImages.add(LocalDatabase.saveBitmap(bitmapFinal, AppConfig.storageRoot + "/.temp", this, null));
						pendingImageNames.add("");
						Intent addImageIntent = new Intent(this,
								Add_event_image.class);
						setContentView(getLocalActivityManager().startActivity(
								"ReferenceName", addImageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());

					}
				}

				else {
					Toast.makeText(this, R.string.imag_not_fetch_from_sdcard,
							Toast.LENGTH_LONG).show();
				}
			}
			} catch (Exception e) {
				Toast.makeText(this, R.string.imag_not_fetch_from_sdcard,
						Toast.LENGTH_LONG).show();
			}
 
			break;

		}
	}
	
 

}
