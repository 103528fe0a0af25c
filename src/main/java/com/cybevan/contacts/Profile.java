/*
 * Shows the user's profile: cover image, name, birthdate, contact details, work, social links and
 * photo. onCreate fills the static views and the store, so the static refreshProfile can redraw
 * everything; it runs on create and on every resume. The cover button and the photo open a context
 * menu whose choices depend on pickSource. A choice either starts a pick or camera activity
 * through the parent activity with request code 25, 26 or 27, or enters the swipe mode where a
 * ViewPager shows the built-in covers, which first shows a coach mark if the preference flag is
 * not set.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.util.Linkify;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;
import com.quabetra.ImagePagerAdapter;
import com.quabetra.TabStateHelper;

public class Profile extends Activity {	

	private static Activity activity;
	private static TextView nameView, contactView,
	addressView, emailView, workingView, facebookView, twitterView, linkedInView, birthdateView;
	public static ImageView wallImage,userImage;
	private static String[] profileFields;
	private static String photoFileName;
	/**
	 * Seven built-in covers, matched by seven empty captions below. Both arrays are passed to
	 * ImagePagerAdapter.
	 */
	static int[] coverImages = {R.drawable.default_cover1,R.drawable.default_cover2,R.drawable.default_cover3,
		R.drawable.default_cover4,R.drawable.default_cover5,R.drawable.default_cover6,R.drawable.default_cover7};
	private static String[] coverCaptions = {"","","","","","","",};
	public static Button updateWallButton;
	static ViewPager wallPager;
	private static Resources resources;
	private static int coverIndex; // index into coverImages; 7 or more means the stored cover8.jpg
	/**
	 * Static and public; set to 0 when the built-in cover swipe mode is entered.
	 */
	public static int coverMode = 0; 
	public SharedPreferences coachMarkPrefs;
	SharedPreferences.Editor prefsEditor;
	public static LocalDatabase sessionStore;
	int pickSource = 1; // 1 = app gallery or phone gallery, 0 = camera or phone gallery
	
	/**
	 * The dialog is attached to getParent(), so this activity is expected to be hosted in a
	 * parent. The timer runs 11000 ms with 1000 ms ticks and receives the label and the close
	 * icon. It starts only after the dialog is shown.
	 */
	public void showCoachMark(){
		
		final Dialog coachMarkDialog = new Dialog(getParent(),
				android.R.style.Theme_Translucent_NoTitleBar);
		
		coachMarkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		coachMarkDialog.setContentView(R.layout.event_coach_mark);
		coachMarkDialog.setCancelable(false);
		ImageView close = (ImageView) coachMarkDialog.findViewById(R.id.close);
		TextView close_text = (TextView) coachMarkDialog.findViewById(R.id.auto_hide_text);
		TextView body_text = (TextView) coachMarkDialog.findViewById(R.id.textView1);
		
		body_text.setText("Swipe left or right to change the Profile cover image.");
		CountDownTimer countdown =  new ProfileAutoHideTimer(this,11000L,1000L,close_text,close);
		close.setOnClickListener(new ProfileCoachMarkDismissListener(this,countdown, coachMarkDialog));
		coachMarkDialog.show();
		
		countdown.start();
		
		
	}
	
	/**
	 * Needs onCreate to have set sessionStore, the views and resources. Calling it earlier throws
	 * NullPointerException.
	 */
	public static void refreshProfile(){


		//cover photo start here
		coverIndex = sessionStore.getUserCoverImage();
		try{
		// An index below 7 picks a built-in drawable; for example, 3 gives default_cover4.
		// Otherwise cover8.jpg is decoded from storage. A NullPointerException, such as a null
		// wallImage, falls back to the first cover.
		if(coverIndex < 7){
			//get bitmap from indexed array
			wallImage.setBackgroundResource(coverImages[coverIndex]);
		}
		else{
			//get bitmap from sdcard
			wallImage.setBackgroundDrawable(new BitmapDrawable(LocalDatabase.decodeSampledBitmap(AppConfig.storageRoot + "/.CommunityEngagement/ProfileImages/" + "cover8.jpg")));

		}
		}catch(NullPointerException e){
			wallImage.setBackgroundResource(coverImages[0]);
		}
		//cover photo end here









		profileFields = sessionStore.getUserProfileDetails();

		// The field array is read by position: 0 and 1 are the name, 2 the birthdate, 3 the email,
		// 4 and 5 the address lines, 6 the contact, 8 and 9 the work fields, and 10 to 12 the
		// social links.
		if (profileFields != null) {
			nameView.setText(profileFields[0].trim() + " "
					+ profileFields[1].trim());

			// The birthdate is stored as yyyy-MM-dd and shown in the user's own format. For
			// example, "1990-04-05" with "dd/MM/yyyy" shows "05/04/1990". If parsing fails, the
			// raw stored string is shown.
			if (!profileFields[2].trim().equals("")) {
				
				SimpleDateFormat storedFormat,displayFormat;
				String dateStr="";
				storedFormat=new SimpleDateFormat("yyyy-MM-dd");
				displayFormat=new SimpleDateFormat(sessionStore.getDateFormat(AppConfig.userId));
				
				try {
					Date birthDate=storedFormat.parse(profileFields[2]);
					dateStr=displayFormat.format(birthDate);
					birthdateView.setText(dateStr);
				} catch (ParseException e3) {
					e3.printStackTrace();
					birthdateView.setText(profileFields[2]);
				}
				
			} else {
				birthdateView.setText("Not Available");
			}



			if (!profileFields[3].trim().equals("")) {
				emailView.setText(profileFields[3].trim());
			} else {
				emailView.setText("Not Available");
			}

			if (!profileFields[4].trim().equals("")) {
				addressView.setText(profileFields[4].trim() + "\n"
						+ profileFields[5].trim());
			} else {
				addressView.setText("Not Available");
			}

			if (!profileFields[6].trim().equals("")) {
				contactView.setText(profileFields[6].trim());
			} else {
				contactView.setText("Not Available");
			}

			// Both work fields are joined with a comma, so "A" and "B" give "A,B". If only one is
			// non-empty, it is shown alone.
			if (!profileFields[8].trim().equals("")
					&& !profileFields[9].trim().equals("")) {
				workingView.setText(profileFields[8].trim() + ","
						+ profileFields[9].trim());
			} else if (!profileFields[8].trim().equals("")) {
				workingView.setText(profileFields[8].trim());
			} else if (!profileFields[9].trim().equals("")) {
				workingView.setText(profileFields[9].trim());
			} else {
				workingView.setText("Not Available");
			}

			// A link is set only when its field is non-empty; otherwise the view keeps its earlier
			// text. A null field throws, which skips the links that follow it.
			try{
				if (!profileFields[10].trim().equals("")) {
					facebookView.setText(profileFields[10].trim());
					facebookView.setLinkTextColor(Color.parseColor("#30B98B"));
					facebookView.setAutoLinkMask(Linkify.WEB_URLS);
				}

				if (!profileFields[11].trim().equals("")) {
					twitterView.setText(profileFields[11].trim());
					twitterView.setAutoLinkMask(Linkify.WEB_URLS);
					twitterView.setLinkTextColor(Color.parseColor("#30B98B"));

				}

				if (!profileFields[12].trim().equals("")) {
					linkedInView.setText(profileFields[12].trim());
					linkedInView.setAutoLinkMask(Linkify.WEB_URLS);
					linkedInView.setLinkTextColor(Color.parseColor("#30B98B"));

				}
			}catch(NullPointerException e){
				
			}
		}

		//load cover images
		ImagePagerAdapter adapter = new ImagePagerAdapter(activity,coverImages,coverCaptions);
		// The pager is rebuilt on each refresh, reset to the first cover and hidden. Only the App
		// Gallery choice makes it visible.
		wallPager.setAdapter(adapter);
		//set default cover image
		wallPager.setCurrentItem(0);	

		wallPager.setVisibility(View.INVISIBLE);
		photoFileName = sessionStore.getUserProfileImage();
		
		try{
			// An empty string or the literal "null" counts as no photo. A null name throws at
			// trim, and the catch shows the default picture.
			if(photoFileName.trim().equals("") || photoFileName.equals("null") )
				photoFileName=null;

		if(photoFileName != null){
			Bitmap bm = BitmapFactory.decodeFile(AppConfig.storageRoot + "/.CommunityEngagement/ProfileImages/" + photoFileName);
			
			if(bm != null)
			userImage.setImageDrawable(new BitmapDrawable(bm));
			else
				userImage.setImageDrawable(resources.getDrawable(R.drawable.default_person_default));
		}
		else
			userImage.setImageDrawable(resources.getDrawable(R.drawable.default_person_default));
		}catch(NullPointerException e){
			userImage.setImageDrawable(resources.getDrawable(R.drawable.default_person_default));

		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		sessionStore = new LocalDatabase(this);
		sessionStore.open();
		ProfileGroup.backAction = 0;
		TabStateHelper.showProfileTab();

		resources = getResources();

		activity = this;
		nameView = (TextView) findViewById(R.id.user_name);
		contactView = (TextView) findViewById(R.id.user_contact);
		addressView = (TextView) findViewById(R.id.user_address);
		emailView = (TextView) findViewById(R.id.user_email_id);
		workingView = (TextView) findViewById(R.id.user_working);
		facebookView = (TextView) findViewById(R.id.facebook_website);
		twitterView = (TextView) findViewById(R.id.twitter_website);
		linkedInView = (TextView) findViewById(R.id.linked_website);
		birthdateView = (TextView) findViewById(R.id.user_brithdate);
		wallPager = (ViewPager) findViewById(R.id.profile_wall);
		wallImage = (ImageView) findViewById(R.id.wall_image);
		updateWallButton = (Button) findViewById(R.id.update_wall);
		
		userImage = (ImageView) findViewById(R.id.user_image);

		// Both views open the context menu built in onCreateContextMenu.
		registerForContextMenu(updateWallButton);
		registerForContextMenu(userImage);
		refreshProfile();

		updateWallButton.setOnClickListener(new CoverButtonListener(this)); 

		userImage.setOnClickListener(new CoverPickListener(this)); 


		// Tab.editProfileImage is a static view of Tab, so Tab must have created it before this
		// activity starts.
		Tab.editProfileImage.setOnClickListener(new EditProfileClickListener(this));

	}

	



	/**
	 * Each item takes the clicked view's id, so onContextItemSelected tells the items apart only
	 * by their titles.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle("Choose from");
		if(pickSource == 1 ){
			menu.add(0,v.getId(),0,"App Gallery");
			menu.add(0, v.getId(), 0, "Phone Gallery");
		}
		else{
			menu.add(0,v.getId(),0,"Camera");
			menu.add(0, v.getId(), 0, "Phone Gallery");
			
		}
	}

	/**
	 * The result of each pick goes to the parent activity. The request code tells the source: 25
	 * for the phone gallery when pickSource is 1, 26 for the phone gallery when it is 0, and 27
	 * for the camera. The method returns true, so the selection is always treated as handled.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch(pickSource){

		case 0: 	if (item.getTitle().equals("Phone Gallery")) {
			Intent i = new Intent(

					Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
			getParent()
			.startActivityForResult(i, 26); }

		else {

			Intent cameraIntent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			getParent().startActivityForResult(cameraIntent, 27);

		}
		break;

		case 1:
				if (item.getTitle().equals("App Gallery")) {
					
					coachMarkPrefs = getSharedPreferences("coach_mark", MODE_PRIVATE);

					// Once the coach-mark flag is true, swipe mode starts at once: the button
					// reads Save, the static cover is hidden and the pager is shown. Otherwise
					// only the coach mark is shown.
					if(coachMarkPrefs.getBoolean("is_profile_coach_mark_show", false)){
						
						coverMode = 0;
						updateWallButton.setText("Save");
						wallImage.setVisibility(View.INVISIBLE);
						wallPager.setVisibility(View.VISIBLE);
					}
					else
						showCoachMark();


				}
				else {
					
					Intent i = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
					getParent().startActivityForResult(i, 25); 
				}
				break;
		}
		return true;
	}

	/**
	 * Redraws the profile on each resume, so changes made on other screens show up here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshProfile();

	}
}
