/*
 * Shows the reviews of an event and lets the user post one, but only with an active connection;
 * offline, it shows a toast and binds no views. When connected, it hides the input area if the
 * "Add Review" setting is "0", starts loadReviews on a new thread, and shows a spinner on the
 * parent activity that cannot be cancelled. Loading, display and posting run in Runnable classes
 * built around this activity.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cybevan.data.LocalDatabase;
import com.cybevan.data.ReviewAdapter;
import com.quabetra.TabStateHelper;
import com.quabetra.EventRecord;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * This class shows list of reviews for the
 * respective event
 */
public class Event_tab_review extends Activity 
{
	//Variables
	String reviewReply,reviewText;
	
	ListView reviewList;
	LinearLayout noReviewView;
	ReviewAdapter reviewStore;
	LocalDatabase database;
	HashMap settingsMap;
	EventRecord pendingReview;
	Button sendButton;
	EditText reviewInput;
	RelativeLayout sendReviewLayout;
	ProgressDialog progressDialog = null;
	boolean reviewsLoaded = false;
	ArrayList reviews = new ArrayList();
	
	/**
	 * The Runnable fields are built during field initialization, before onCreate opens the
	 * database or binds any views.
	 */
	public Runnable loadReviews = new ReviewFetchRunnable(this);
	
	public Runnable showReviewsTask = new ReviewListUpdater(this);

	@Override
	public void onBackPressed() 
	{
		Events_main_activity.instance.onBackPressed();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_tab_review);

		//Initialize the db
		
		database =  new LocalDatabase(this);
		database.open();
		
		Events_main_activity.tabIndex = 6;
		Events_main_activity.subScreen = 0;
		Events_main_activity.viewMode = 4;
		TabStateHelper.showEventsTab();
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		settingsMap = database.getSettingsMap();
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if(networkInfo!=null && networkInfo.isConnected()) 
		{
			//Find the listview
			reviewList = (ListView) findViewById(R.id.review_listview);
			noReviewView = (LinearLayout) findViewById(R.id.no_review);
			sendButton = (Button) findViewById(R.id.send);
			reviewInput = (EditText) findViewById(R.id.review);
			sendReviewLayout = (RelativeLayout) findViewById(R.id.send_event_review);
			if(settingsMap.get("Add Review").equals("0"))
			{
				sendReviewLayout.setVisibility(View.GONE);
			}
			else
			{
				sendReviewLayout.setVisibility(View.VISIBLE);
			}
			//Initially disable the send button
			sendButton.setEnabled(false);

			// The send button stays disabled from the start; ReviewTextWatcher is attached to the
			// input further down.
			new Thread(loadReviews).start();

			// The dialog is created on the parent activity and cannot be cancelled by the user.
			progressDialog = new ProgressDialog(this.getParent());
			progressDialog.setTitle(null);
			progressDialog.setMessage("Getting Review.Please wait...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();

			sendButton.setOnClickListener(new ReviewSendClickListener(this));
			reviewInput.addTextChangedListener(new ReviewTextWatcher(this));
		}
		else
		{
			Toast.makeText(this.getParent(), "Internet connection is not available.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * postReviewTask and postResultTask are public, like loadReviews and showReviewsTask.
	 */
	public Runnable postReviewTask = new ReviewPostRunnable(this); 


	public Runnable postResultTask = new ReviewPostResultRunnable(this); 
}
