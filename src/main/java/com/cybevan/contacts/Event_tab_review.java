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

import com.helpers.DatabaseHelper;
import com.helpers.ReviewStore;
import com.quabetra.HeaderUpdater;
import com.quabetra.ReviewLoader;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * This class shows list of reviews for the
 * respective event
 */
public class Event_tab_review extends Activity 
{
	//Variables
	String reviewDraft,reviewStatus;
	
	ListView reviewList;
	LinearLayout noReviewView;
	ReviewStore reviewStore;
	DatabaseHelper database;
	HashMap settingsMap;
	ReviewLoader reviewLoader;
	Button sendButton;
	EditText reviewInput;
	RelativeLayout sendReviewLayout;
	ProgressDialog progressDialog = null;
	boolean reviewsLoaded = false;
	ArrayList reviews = new ArrayList();
	
	public Runnable loadReviews = new LoadReviewsTask(this);
	
	public Runnable postReview = new PostReviewTask(this);

	@Override
	public void onBackPressed() 
	{
		Events_main_activity.parentActivity.onBackPressed();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_tab_review);

		//Initialize the db
		
		database =  new DatabaseHelper(this);
		database.open();
		
		Events_main_activity.currentScreen = 6;
		Events_main_activity.subScreen = 0;
		Events_main_activity.headerMode = 4;
		HeaderUpdater.refresh();
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		settingsMap = database.getSettings();
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if(networkInfo!=null && networkInfo.isConnected()) 
		{
			//Find the listview
			reviewList = (ListView) findViewById(R.id.review_listview);
			noReviewView = (LinearLayout) findViewById(R.id.no_review);
			sendButton = (Button) findViewById(R.id.send);
			reviewInput = (EditText) findViewById(R.id.review);
			sendReviewLayout = (RelativeLayout) findViewById(R.id.send_event_review);
			if(((String)settingsMap.get("Add Review")).equals("0"))
			{
				sendReviewLayout.setVisibility(View.GONE);
			}
			else
			{
				sendReviewLayout.setVisibility(View.VISIBLE);
			}
			//Initially disable the send button
			sendButton.setEnabled(false);

			new Thread(loadReviews).start();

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

	public Runnable refreshReviews = new RefreshReviewsTask(this); 


	public Runnable clearInput = new ClearInputTask(this); 
}
