/*
 * Shows an event's image gallery as a grid. Images come from local storage when the local database
 * already holds every image of the current event; otherwise they are fetched from the server and
 * downloaded to external storage. onCreate sizes the grid columns from the screen width and hides
 * the add button when contributing is switched off. It then starts either the local-reading
 * runnables with a loading dialog or the server fetch thread plus an ImageDownloadTask. Those
 * workers share state through this object's fields. setImages turns paths into grid items, and
 * updateView shows them or the empty-state layout.
 */
package com.cybevan.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.cybevan.data.LocalDatabase;
import com.cybevan.data.GalleryAdapter;
import com.quabetra.GalleryItem;
import com.quabetra.TabStateHelper;
import com.quabetra.XmlResponseReader;

@SuppressLint("NewApi")
public class Event_gridview extends Activity {

	GridView galleryGrid, pendingGrid;
	LinearLayout serverLayout, noImageLayout, pendingLayout;
	/**
	 * These are static, so the arrays outlive this instance. setImages replaces both together, and
	 * captions stays null until setImages first runs.
	 */
	public static String[] imagePaths = new String[0], captions;
	HashMap settings;
	LocalDatabase galleryDb;
	GalleryAdapter adapter, pendingAdapter;
	/**
	 * volatile makes writes from the worker threads started in onCreate visible to other threads;
	 * savedCount holds the local image count read in onCreate.
	 */
	volatile int imageCount, savedCount = 0, pendingCount = 0;
	ArrayList savedPaths, savedCaptions, galleryItems = new ArrayList(), pendingItems = new ArrayList();
	XmlResponseReader galleryParser = new XmlResponseReader();
	static int lastSelected = -1;
	volatile boolean serverLoaded = false, galleryShown=false;
	String galleryReply = null, pendingPaths [], pendingCaptions[];
	ProgressDialog loadingDialog;
	Document xmlDocument = null;
	NodeList nodes = null;
	ProgressDialog progressDialog = null;
	/**
	 * Runnables constructed with this activity. onCreate starts either readLocalTask and
	 * loadLocalTask, or fetchServerTask, each on a new thread.
	 */
	public Runnable loadLocalTask = new ImageListLoader(this),
			pendingGridTask=new GridViewUpdater(this), fetchServerTask=new GalleryFetcher(this);
	public Runnable readLocalTask=new ListRefresher(this);
	public Runnable updateGalleryTask=new DataReloader(this);
	public Runnable storedGalleryTask=new LocalGalleryLoader(this);
	public Runnable galleryFetchFailedTask=new FetchFinishHandler(this);

	//---- Download Image to local storage. ----//
	final String downloadImage(String imageUrl, String imageName,boolean flag) {

		String path = null;
		URL url;
		URLConnection urlConnection = null;
		InputStream inputStream = null;
		byte[] imagedata = null;
		String baseStorageDirectory="";
		try {
			url=new URL(imageUrl);
			urlConnection = url.openConnection();
			inputStream = (InputStream) urlConnection.getContent();
			imagedata = IOUtils.toByteArray(inputStream);
			baseStorageDirectory = Environment.getExternalStorageDirectory().toString();			
			File chkDir = new File(baseStorageDirectory+ "/.CommunityEngagement/event_gallery_images");
			// mkdir creates only the last directory, so it succeeds only when the parent folder
			// already exists.
			if (!chkDir.exists())
				chkDir.mkdir();
			if(flag==true){
				path = LocalDatabase.saveBytesToFile(imagedata, baseStorageDirectory + "/.CommunityEngagement/event_gallery_images/small_event_gallery" + Event_tab_detail.currentEventId,this,imageName);
			}else{
				path = LocalDatabase.saveBytesToFile(imagedata, baseStorageDirectory + "/.CommunityEngagement/event_gallery_images/event_gallery" + Event_tab_detail.currentEventId,this,imageName);
			}

		} catch (OutOfMemoryError e) {
			progressDialog.dismiss();
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exc="+e);
		} finally {
			// The stream is closed on every path, including failures.
			IOUtils.closeQuietly(inputStream);
		}
		return path;
	}
	
	/**
	 * Shows the grid when any items were collected, otherwise hides the server layout. The
	 * empty-state layout is visible only when neither serverLoaded nor galleryShown is true. With
	 * success false it dismisses loadingDialog, which is assigned only in onCreate's local-load
	 * branch.
	 */
	final void updateView(boolean success){
		if(galleryItems != null && galleryItems.size() > 0){
			adapter=new GalleryAdapter(this, R.layout.row_layout, galleryItems,imagePaths,captions);
			galleryGrid.setAdapter(adapter);
			galleryGrid.setVisibility(View.VISIBLE);
			noImageLayout.setVisibility(View.GONE);
			galleryShown = true;
		}
		else{
            galleryShown = false;
            serverLayout.setVisibility(View.GONE);
		}
		if(serverLoaded==false && galleryShown==false){
			noImageLayout.setVisibility(View.VISIBLE);
		}else{
			noImageLayout.setVisibility(View.GONE);
		}
		if(success==false){
			loadingDialog.dismiss();
		}
	}

	//---- On back button pressed, delegate to the events activity. ----//
	@Override
	public void onBackPressed() {
		Events_main_activity.instance.onBackPressed();
	}
	
	/**
	 * Rebuilds both static arrays from the lists and appends one item per path to galleryItems,
	 * which is not cleared. The thumbnail path comes from renaming the event folder, e.g. with
	 * event id 7 ".../event_gallery7/a.jpg" becomes ".../small_event_gallery7/a.jpg". caps must
	 * have at least as many entries as paths.
	 */
	public void setImages(ArrayList <String> paths, ArrayList <String> caps){
		imagePaths=new String[paths.size()];
		captions=new String[caps.size()];
		for(int i=0; i<paths.size(); i++){
			Bitmap bmap=BitmapFactory.decodeFile(paths.get(i).replace("event_gallery"+Event_tab_detail.currentEventId, "small_event_gallery"+Event_tab_detail.currentEventId));
			galleryItems.add(new GalleryItem(bmap, caps.get(i)));
			imagePaths[i]=paths.get(i);
			captions[i]=caps.get(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_gridview);
		
		galleryDb = new LocalDatabase(this);
		galleryDb.open();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int sWidth = metrics.widthPixels;
		// Columns of about 150 pixels each: a 720-pixel-wide screen gives 4 columns of 180 pixels,
		// which are then stretched to fill the row.
		int num= sWidth/150;
		int cellWidth = sWidth/num;
		savedCount = galleryDb.getGalleryCount(Event_tab_detail.currentEventId);
		Events_main_activity.viewMode = 4;
		Events_main_activity.refreshFlag = 0;
		Events_main_activity.tabIndex = 4;
		TabStateHelper.showEventsTab();

		//------Allocation --------//
		galleryGrid = (GridView) findViewById(R.id.event_gridView);
		pendingGrid = (GridView) findViewById(R.id.pending_gridview);
		noImageLayout = (LinearLayout) findViewById(R.id.no_image_found);
		pendingLayout=(LinearLayout)findViewById(R.id.panding_layout);
		serverLayout=(LinearLayout)findViewById(R.id.server_layout);
		//------------------------------//
		galleryGrid.setColumnWidth(cellWidth);
		galleryGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		galleryGrid.setNumColumns(num);
		pendingGrid.setColumnWidth(cellWidth);
		pendingGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		pendingGrid.setNumColumns(num);
		int imgWidth= (int)((metrics.widthPixels)/1.25);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(imgWidth, imgWidth);
		params.gravity=Gravity.CENTER;
		params.setMargins(0, 50, 0, 0);
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		settings = galleryDb.getSettingsMap();	
		// The add button is hidden when the "Contribute To Gallery" setting is "0".
		if (settings.get("Contribute To Gallery").equals("0")) {
			Tab.addGalleryButton.setVisibility(View.GONE);
		}
		
		savedPaths=new ArrayList();
		savedCaptions=new ArrayList();
		savedPaths = galleryDb.getEventImages(Event_tab_detail.currentEventId, savedCaptions);
		if(savedPaths!=null){
			// Local storage is used only when the gallery count matches the number of stored
			// paths. Any mismatch, or no stored paths at all, leads to a server fetch.
			if(galleryDb.getGalleryCount(Event_tab_detail.currentEventId)==savedPaths.size()){
				// Two local threads run while a loading dialog, owned by the parent activity, is
				// shown; the user cannot cancel it.
				Thread readLocal = new Thread(readLocalTask);
				readLocal.start();
				Thread loadLocalImages = new Thread(loadLocalTask);
				loadLocalImages.start();
				loadingDialog=new ProgressDialog(getParent());
				loadingDialog.setTitle(null);
				loadingDialog.setMessage("Loading...");
				loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}else{
				if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
					// The server fetch runs on a plain thread alongside an ImageDownloadTask.
					// Without a connected network, only a toast is shown.
					Thread fetchGalleryImages = new Thread(fetchServerTask);
					fetchGalleryImages.start();	
					ImageDownloadTask idt = new ImageDownloadTask(Event_gridview.this);
					idt.execute();
				} else{
					Toast.makeText(getParent(), "Internet connection is not available.",Toast.LENGTH_LONG).show();
				}
			}
		}else{
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				Thread fetchGalleryImages = new Thread(fetchServerTask);
				fetchGalleryImages.start();	
				ImageDownloadTask idt = new ImageDownloadTask(Event_gridview.this);
				idt.execute();
			} else{
				Toast.makeText(getParent(), "Internet connection is not available.",Toast.LENGTH_LONG).show();
			}
		}
	}

}
