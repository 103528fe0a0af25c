/*
 * Lets the user review pending event images in a ViewPager and upload one or all of them. The
 * images and their names come from Events_main_activity's static lists, which the pager adapter
 * and the button visibility both read. The upload, result and error steps are Runnable fields
 * built with this activity. A non-cancelable progress dialog, shown on the parent activity, covers
 * the upload.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cybevan.data.EventImagePagerAdapter;
import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;
import com.quabetra.TabStateHelper;
import com.quabetra.XmlResponseReader;

import org.apache.http.HttpEntity;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class  Add_event_image extends Activity{

	/**
	 * Static so the upload runnables and the adapter can read the current page.
	 */
	public static ViewPager imagePager;
	EventImagePagerAdapter imagePagerAdapter; 
	ImageView uploadButton,uploadAllButton;
	public static LinearLayout buttonContainer;
	HttpEntity responseEntity;
	LocalDatabase dbHelper;
	XmlResponseReader helper = new XmlResponseReader();  
	public static boolean uploadInProgress = false ,uploadAccepted = false;
	String uploadMessage;
	ProgressDialog uploadProgressDialog;
	String currentPath = null;
	Document xmlDocument = null; 
	NodeList nodeList = null;
	/**
	 * Upload-all appears only when more than one image is pending. With exactly one image, only
	 * the single upload button is shown.
	 */
	public  void updateButtonVisibility(){ if(Events_main_activity.pendingImages.size()>1) uploadAllButton.setVisibility(View.VISIBLE); else uploadAllButton.setVisibility(View.GONE); }
	
	/**
	 * Built at field initialisation, before onCreate runs, so they capture this instance but not
	 * its views.
	 */
	public Runnable uploadTask = new GalleryUploadRunnable(this);
	public Runnable connectionFailureTask = new ConnectionFailureTask(this);
	public Runnable singleApprovalTask = new SingleImageApprovalTask(this);
	public Runnable allImagesUploadTask = new GalleryUploadTask(this);
	public Runnable batchApprovalTask = new BatchApprovalTask(this);
	public Runnable deactivatedAccountTask = new DeactivatedAccountTask(this);


	/**
	 * Reads only the image bounds first, then decodes again with a sample size. For a 1600x1200
	 * file and a 400x400 target, heightRatio is 3 and widthRatio is 4, so inSampleSize becomes the
	 * larger value, 4.
	 */
	final Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) 
	{
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(filePath, options);

	    // Calculate inSampleSize
	    final int heightRatio = (int)Math.ceil(((float)options.outHeight)/((float)reqHeight));
	    final int widthRatio = (int)Math.ceil(((float)options.outWidth)/((float)reqWidth));

	    // Images already within the target size keep the default sample size and decode at full
	    // size.
	    if (heightRatio > 1 || widthRatio > 1) 
	    {
	        if (heightRatio > widthRatio) { options.inSampleSize = heightRatio; }
	        else { options.inSampleSize = widthRatio; } 
	    }
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(filePath, options);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_event_image);
		dbHelper = new LocalDatabase(this);
		dbHelper.open();
		Events_main_activity.tabIndex = 5;
		Events_main_activity.viewMode = 5;
		TabStateHelper.showEventsTab();
		Events_main_activity.pageMode = 1;
		
		uploadButton= (ImageView)findViewById(R.id.upload);
		uploadAllButton = (ImageView)findViewById(R.id.upload_all); 
		buttonContainer = (LinearLayout)findViewById(R.id.button_container);
		
		// With no pending images the whole button bar is hidden.
		if(Events_main_activity.pendingImages.size()<1) buttonContainer.setVisibility(View.GONE);
		else buttonContainer.setVisibility(View.VISIBLE);
		updateButtonVisibility();

	    // The dialog is attached to the parent activity, which owns the window this activity is
	    // shown in.
	    uploadProgressDialog = new ProgressDialog(this.getParent());
	    uploadProgressDialog.setTitle(null);
		uploadProgressDialog.setMessage("Uploading Images, Please wait...");
		uploadProgressDialog.setProgress(0);
		uploadProgressDialog.setCancelable(false);

		imagePagerAdapter = new EventImagePagerAdapter(getParent(),Events_main_activity.pendingImages,Events_main_activity.pendingImageNames, this);
		imagePager = (ViewPager)findViewById(R.id.send_image_to_server);
		imagePager.setAdapter(imagePagerAdapter);
		// Opens on the last pending image. An empty list gives index -1.
		imagePager.setCurrentItem(Events_main_activity.pendingImages.size()-1);
		uploadAllButton.setOnClickListener(new UploadAllClickListener(this));
		uploadButton.setOnClickListener(new UploadClickListener(this));
	}
	
	@Override
	public void onBackPressed(){  
		
		// The temporary image folder is removed before back navigation is handed to the events
		// activity.
		LocalDatabase.deleteFolder(AppConfig.storageRoot+ "/.temp");
		Events_main_activity.instance.onBackPressed(); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbHelper.close();
	}


}
