/*
 * Shows a screen for typing a comment addressed to the company name stored in the local settings
 * for the current user. The send button starts disabled, and a text watcher is attached to the
 * input. The send, failure and success steps are separate Runnable objects, each built with a
 * reference to this activity.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;

public class CommentActivity extends Activity
{
	EditText commentInput;
	TextView receiverView;
	Button sendButton, exitButton;
	LocalDatabase dbHelper;
	ProgressDialog progressDialog;
	String sendReply;
	/**
	 * These are created when the activity object is built, before onCreate has looked up any view
	 * or opened the database.
	 */
	public Runnable sendRunnable = new CommentSender(this);
	public Runnable failureRunnable = new CommentFailureNotifier(this);
	public Runnable successRunnable = new CommentSuccessNotifier(this);
	
	@Override
	public void onBackPressed()
	{
		finish();
		// The transition is overridden right after finish so the leave/enter animations replace
		// the default exit animation.
		overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
		dbHelper = new LocalDatabase(this);
		dbHelper.open();
		commentInput = (EditText) findViewById(R.id.comment);
		receiverView = (TextView) findViewById(R.id.resiver);
		sendButton = (Button) findViewById(R.id.send);
		exitButton = (Button) findViewById(R.id.exit);
		// Send starts disabled; the watcher attached below receives every change to the comment
		// text.
		sendButton.setEnabled(false);
		
		// The receiver label is the "company_name" setting of the current user, read from the
		// database opened just above.
		receiverView.setText(dbHelper.getSettingValue("company_name", AppConfig.userId));
		
		exitButton.setOnClickListener(new CommentBackClickListener(this));
		sendButton.setOnClickListener(new CommentSendClickListener(this));
		commentInput.addTextChangedListener(new CommentTextWatcher(this));
	}
}
