/*
 * Runs the login screen. onCreate opens a LocalDatabase, binds the views and hands each click to a
 * separate listener class that is built with this activity. If the user chose to be remembered, it
 * fills in the stored username and decrypted password. The login, reply, failure, image-download
 * and forgot-password steps are kept as Runnable fields, each built with this activity. The
 * database handle is opened in onCreate, replaced in onResume and closed in onDestroy, so every
 * query assumes onCreate has already run.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;
import com.quabetra.XmlResponseReader;

public class Login extends Activity {

	EditText usernameField, passwordField;
	Button loginButton, resetButton, exitButton, addCommunityButton;
	ImageView companyLogo;
	String memberCompanyId, nextImageUrl, nextImageFolder,
	nextImageName, forgotPasswordReply, loggedInUserId;
	XmlResponseReader helper = new XmlResponseReader();
	String errorMessage = null;
	Document xmlDocument = null;
	boolean allowLogin = true;
	TextView appTitle, signUpLink, forgotPasswordLink;
	View currentView = null;
	NodeList xmlNodes = null;
	CheckBox rememberMeCheckBox;
	ProgressDialog progressDialog = null;
	String currentTag = "";
	/**
	 * Static, and set in onCreate to true when the local store holds no users at that moment.
	 */
	public static boolean isFirstLaunch = false;
	/**
	 * Points to the most recently created Login, because onCreate assigns it each time.
	 */
	public static Activity instance;
	LocalDatabase sessionStore;
	int freshCall,currentTab=0,passwordLength;

	String passwordHash, loginReply,forgotPasswordEmail;

	/**
	 * Fetches the URL content as a stream on the calling thread, decodes it to a Bitmap and passes
	 * it to LocalDatabase.saveBitmap with the folder and file name. It returns what saveBitmap
	 * returns, or null when any exception is thrown, such as a malformed URL or a failed
	 * connection; the exception is only printed.
	 */
	final String downloadImage(String url,String folder,String fileName){
		String imageName=null;
		try {
			Bitmap bm = BitmapFactory.decodeStream((InputStream)new URL(url).getContent());
			imageName=LocalDatabase.saveBitmap(bm, folder,this,fileName);
		} catch (Exception e) {
			System.out.println("Exc="+e);
		}
		return imageName;
	}
	/**
	 * Each task field is built when the activity object is constructed and keeps a reference to
	 * it.
	 */
	Runnable loginTask = new LoginRequestRunnable(this);
	/**
	 * Shows a dialog that can't be cancelled, with its label set to "Alert". The OK listener
	 * receives the dialog, so closing it depends on that button.
	 */
	public void showAlertDialog(){
		Dialog dialog=new Dialog(this, R.style.dialog_theme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.signup_alert);
		dialog.setCancelable(false);
		Button okButton=(Button) dialog.findViewById(R.id.logout_yes);
		TextView tv=(TextView) dialog.findViewById(R.id.login_lable);
		tv.setText("Alert");

		okButton.setOnClickListener(new LoginDialogOkListener(this, dialog));
		dialog.show();
	}
	Runnable loginReplyTask = new LoginSyncTask(this);
	Runnable loginFailedTask = new LoginFailedRunnable(this);
	Runnable imageDownloadTask = new LoginImageDownloader(this);

	/**
	 * Looks for the logo under the storage root at the file named by AppConfig.companyLogo.
	 * decodeFile returns null for a missing or unreadable file, so both that case and any
	 * exception fall back to the default drawable.
	 */
	public void loadCompanyLogo() {

		try {

			Bitmap bm = BitmapFactory.decodeFile(AppConfig.storageRoot + "/.CommunityEngagement/CompanyImages/" + AppConfig.companyLogo);
			if (bm != null)
				companyLogo.setImageBitmap(bm);
			else
				companyLogo.setImageResource(R.drawable.default_upload_photo);
		} catch (Exception e) {
			companyLogo.setImageResource(R.drawable.default_upload_photo);	
		}

	}

	public Runnable forgotPasswordRequestTask = new ForgotPasswordRequestRunnable(this);
	public Runnable forgotPasswordResultTask = new ForgotPasswordResultRunnable(this);
	public Runnable forgotPasswordErrorTask = new ForgotPasswordErrorRunnable(this);

	/**
	 * Reuses the for_pass dialog layout with its comment field hidden and fixed error text. Unlike
	 * the other dialogs, it can be dismissed with the back key.
	 */
	public void showNotConfiguredDialog() {
		Dialog dialog = new Dialog(this, R.style.dialog_theme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.for_pass);
		dialog.setCancelable(true);
		TextView person_name = (TextView) dialog.findViewById(R.id.slide_out_user_name);
		TextView communitiesComment = (TextView) dialog.findViewById(R.id.body);
		communitiesComment
		.setText("Application is not configured from admin. Please contact your community admin.");
		EditText appComment = (EditText) dialog.findViewById(R.id.app_comment);
		person_name.setText("Error!");
		appComment.setVisibility(View.GONE);
		ImageView cancel = (ImageView) dialog.findViewById(R.id.close_comment_dialog);
		Button submit = (Button) dialog.findViewById(R.id.comment_ok);
		cancel.setOnClickListener(new LoginDialogCancelListener(this, dialog));
		submit.setOnClickListener(new LoginDialogCloseListener(this, dialog));
		dialog.show();
	}

	/**
	 * With more than one stored community, back returns to AuthDetail with from=1 and finishes.
	 * The return skips the exit dialog. Otherwise an exit dialog that can't be cancelled asks for
	 * confirmation.
	 */
	@Override
	public void onBackPressed() {

		if(sessionStore.countCommunities() > 1){
			Intent authIntent=new Intent(Login.this,AuthDetail.class);
			authIntent.putExtra("from",1);
			startActivity(authIntent);
			finish();
			return;
		}

		final Dialog exitDialog = new Dialog(this, R.style.dialog_theme);		

		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		exitDialog.setContentView(R.layout.custom_close_dialog);
		exitDialog.setCancelable(false);
		TextView tv=(TextView) exitDialog.findViewById(R.id.login_lable);
		tv.setText("Close Application");
		Button cancel = (Button) exitDialog.findViewById(R.id.logout_no);
		Button ok = (Button) exitDialog.findViewById(R.id.logout_yes);
		cancel.setOnClickListener(new LoginDialogDismissListener(this, exitDialog));
		ok.setOnClickListener(new LoginDialogFinishListener(this, exitDialog));

		exitDialog.show();	
	}

	/**
	 * The order matters: setContentView must come before findViewById, and sessionStore must be
	 * open before the count, auth and credential queries.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Bundle b= this.getIntent().getExtras();
		// getExtras is null when the activity starts without extras, and then currentTab stays 0.
		if (b != null) {
			currentTab= b.getInt("current_tab");
		}

		setContentView(R.layout.activity_login);

		// The is_from_tab extra defaults to false, so a plain launch uses the slide animations.
		if(getIntent().getBooleanExtra("is_from_tab",false))	
			overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);

		else 
			overridePendingTransition(R.anim.slide_left,R.anim.slide_right);

		sessionStore = new LocalDatabase(this);

		sessionStore.open();
		isFirstLaunch = sessionStore.countUsers() == 0;
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("Authenticating, Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progressDialog.setCancelable(false);

		rememberMeCheckBox = (CheckBox) findViewById(R.id.checkBox1);

		usernameField = (EditText) findViewById(R.id.username);

		passwordField = (EditText) findViewById(R.id.password);
		appTitle = (TextView) findViewById(R.id.log);
		appTitle.setText(AppConfig.companyName);

		addCommunityButton = (Button) findViewById(R.id.add_new_community);
		loginButton = (Button) findViewById(R.id.login);
		resetButton = (Button) findViewById(R.id.reset);
		exitButton = (Button) findViewById(R.id.exit);
		signUpLink = (TextView) findViewById(R.id.sign_in);
		companyLogo = (ImageView) findViewById(R.id.company_logo);
		forgotPasswordLink = (TextView) findViewById(R.id.forgetpassword);

		loadCompanyLogo();

		// Matches onBackPressed: when there are several communities, this button is labelled as a
		// way back instead of an exit.
		if(sessionStore.countCommunities() > 1)
			exitButton.setText("BACK");

		forgotPasswordLink.setText(Html.fromHtml("Forgot password?"));


		signUpLink.setText(Html.fromHtml("<b>Sign up </b>"));

		signUpLink.setOnClickListener(new SignUpLinkListener(this));
		addCommunityButton.setOnClickListener(new AddCommunityListener(this));
		forgotPasswordLink.setOnClickListener(new ForgotPasswordClickListener(this));

		exitButton.setOnClickListener(new LoginBackListener(this));

		loginButton.setOnClickListener(new LoginSubmitListener(this));

		resetButton.setOnClickListener(new LoginClearListener(this));

		// if already registered user then prefill the text fields
		String[] userDetails = null;
		try {

			// Sign-up is hidden once an auth number is stored for the current user.
			if(sessionStore.getAuthNo(AppConfig.userId) != null )
				signUpLink.setVisibility(View.INVISIBLE);

			userDetails = sessionStore.getUserCredentials(AppConfig.userId);		

			// Fields are filled only when the remember option equals 1 and credentials exist.
			// Index 0 holds the username and index 1 the encrypted password, which is decrypted
			// here.
			if (sessionStore.getRememberOption(AppConfig.userId) == 1 && userDetails != null) {

				rememberMeCheckBox.setChecked(true);
				passwordField.setText(LocalDatabase.decrypt(userDetails[1]));
				usernameField.setText(userDetails[0]);
			}

		} catch(IllegalStateException e) { 

		}


	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// The progress dialog is dismissed first so the activity does not keep a showing window.
		// Then the database handle is released.
		sessionStore.close();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume opens a new LocalDatabase and replaces the field; the earlier instance is
		// closed first.
		sessionStore.close();
		sessionStore = new LocalDatabase(this);
		sessionStore.open();
		// This check is repeated on resume, so sign-up disappears after returning from a screen
		// that stored an auth number.
		if(sessionStore.getAuthNo(AppConfig.userId) != null )
			signUpLink.setVisibility(View.INVISIBLE);
	}
}
