/*
 * Holds the add-contact form. Every field value is mirrored in Tab's static fields, so a recreated
 * form refills itself. copyFieldsToTab writes the form into Tab and restoreFieldsFromTab reads it
 * back, while onCreate restores the address sections and photo. Chosen groups sit in the static
 * selectedGroups list and are drawn as removable chips in a SelectionLayout. Child index i of that
 * layout must match list index i, because onClick removes both by the same index. Saving and going
 * back are wired to buttons owned by Tab.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cybevan.data.CountryListAdapter;
import com.cybevan.data.LocalDatabase;
import com.quabetra.SelectionLayout;
import com.quabetra.TabStateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class AddRecord extends Activity implements View.OnClickListener{

	/**
	 * Static so the other classes of this package can reach the live form. Each onCreate
	 * overwrites it with the newest instance.
	 */
	public static Context context;
	public static EditText firstNameField,lastNameField;
	/**
	 * Chip height in pixels, chosen from screen density in onCreate.
	 */
	int groupChipHeight ;
	public static EditText mobileNoField,phoneHomeField,phoneWorkField;
	public static EditText emailField;
	AutoCompleteTextView homeCountryField,homeStateField;
	AutoCompleteTextView workStateField,workCountryField;
	public static ImageView personImageView;
	ImageView birthdatePicker,addGroupButton;
	ImageView homeAddressPin,workAddressPin;
	public static Bitmap photoBitmap;
	EditText homeAddressLine1,homeAddressLine2,homeCity,homeZipcode;
	EditText workAddressLine1,workAddressLine2,workCity,workZipcode;
	public static String pendingPhotoFileName = "";
	boolean pendingFlag = false;
	LinearLayout homeAddressLayout,workAddressLayout;
	LinearLayout companyDetailLayout;
	LinearLayout contactGroupLayout;
	final Calendar calendar = Calendar.getInstance();
	EditText companyField,departmentField,companyTitleField; 
	TextView birthdateView,selectGroupHint;
	/**
	 * Static, so chosen groups outlive the activity and are not reset when the form is rebuilt.
	 */
	public static ArrayList selectedGroups = new ArrayList();
	CountryListAdapter countryAdapter,stateAdapter ;
	EditText facebookUrlField,twitterUrlField,linkedinUrlField;
	ScrollView formScroll;
	/**
	 * onCreate resets this to true right after checking it, so a false value suppresses the
	 * contact picker for one launch only.
	 */
	public static boolean contactPickPending = true;
	SelectionLayout selectionLayout;
	HashMap settingsMap = new HashMap();
	LocalDatabase dbHelper;
	String facebookUrlText,twitterUrlText,linkedinUrlText;
	/**
	 * These fields start empty, but the default link texts come from string resources loaded in
	 * onCreate.
	 */
	String facebookLink = "",twitterLink = "",linkedinLink = "";
	public static boolean photoPicked = false;

	/**
	 * Appends one chip per selected group without clearing existing children, in list order, so
	 * chip index matches list index.
	 */
	public void renderSelectedGroups(){

		if(selectedGroups.size()>0) selectGroupHint.setVisibility(View.GONE);

		for(int i=0;i<selectedGroups.size();i++)
		{
			LinearLayout.LayoutParams groupLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, groupChipHeight);
			LinearLayout selectionItemLayout = new LinearLayout(this);
			selectionItemLayout.setOrientation(LinearLayout.HORIZONTAL);
			selectionItemLayout.setLayoutParams(groupLayoutParams);
			selectionItemLayout.setPadding(5, 3, 3, 5);
			FrameLayout frameLayout = new FrameLayout(this);
			frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, groupChipHeight));
			// The remove icon is 10 px narrower than the chip height, e.g. 40 px on a 160 dpi
			// screen.
			LinearLayout.LayoutParams buttonParam =  new LinearLayout.LayoutParams(groupChipHeight-10,
				   LinearLayout.LayoutParams.MATCH_PARENT);
		    buttonParam.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		    ImageView removeButton = new ImageView(this);
		    removeButton.setBackgroundResource(R.drawable.default_group_remove);
		    // Resource 0 clears the image, so only the background drawable shows as the remove
		    // icon.
		    removeButton.setImageResource(0);
		    TextView selectionTextView = new TextView(this);
		    
		    // 100 px is the default. On screens 250 px wide or narrower the width stays 100 px
		    // whether the name is long or short, and wider screens wrap the text.
		    LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(100,LinearLayout.LayoutParams.MATCH_PARENT);
			
			if(getResources().getDisplayMetrics().widthPixels > 250) { 
				wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			}
			else if(((String)selectedGroups.get(i)).length() > 12) 
			{ 
				wrapParams = new LinearLayout.LayoutParams(100,LinearLayout.LayoutParams.MATCH_PARENT);
			}
			
		    selectionTextView.setLayoutParams(wrapParams);
		    selectionTextView.setTextColor(Color.BLACK);
		    selectionTextView.setGravity(Gravity.CENTER_VERTICAL);
		    // This later call wins, so the chip text is white, not black.
		    selectionTextView.setTextColor(Color.parseColor("#ffffff"));
		    selectionTextView.setBackgroundColor(Color.parseColor("#26AE80"));
		    selectionTextView.setTextSize(13);
		    selectionTextView.setPadding(5, 0, 5, 0);
		    selectionTextView.setSingleLine(true);
		    selectionTextView.setEllipsize(TextUtils.TruncateAt.END);
		    selectionTextView.setText((String)selectedGroups.get(i));
		    selectionItemLayout.addView(selectionTextView,wrapParams);
		    selectionItemLayout.addView(removeButton,buttonParam);

		    removeButton.bringToFront();
		    selectionLayout.addView(selectionItemLayout, groupLayoutParams); 
		    // The click goes to this activity's onClick, which reads child 0 of the chip as its
		    // label.
		    selectionItemLayout.setOnClickListener(this);

			// An empty TextView is added after the last chip only. It sits after every chip index,
			// so removal by index still lines up.
			if(i==(selectedGroups.size()-1))
			{
				TextView dummyTextView = new TextView(this);
				selectionLayout.addView(dummyTextView);
			}
		}
		selectionLayout.bringToFront();
	}

	/**
	 * Snapshots every form field as a string into Tab's statics so another screen or a rebuilt
	 * form can read them.
	 */
	public void copyFieldsToTab(){

		Tab.firstName = firstNameField.getText().toString();
		Tab.lastName = lastNameField.getText().toString();
		Tab.birthdate = birthdateView.getText().toString();
		Tab.email = emailField.getText().toString();
		Tab.mobileNo = mobileNoField.getText().toString();
		Tab.phoneHome = phoneHomeField.getText().toString();
		Tab.phoneWork = phoneWorkField.getText().toString();

		Tab.company = companyField.getText().toString();
		Tab.department = departmentField.getText().toString();
		Tab.companyTitle = companyTitleField.getText().toString();

		Tab.homeAddressLine1 = homeAddressLine1.getText().toString();
		Tab.homeAddressLine2 = homeAddressLine2.getText().toString();
		Tab.homeCity = homeCity.getText().toString();
		Tab.homeState = homeStateField.getText().toString();
		Tab.homeZipcode = homeZipcode.getText().toString();
		Tab.homeCountry = homeCountryField.getText().toString();

		Tab.workAddressLine1 = workAddressLine1.getText().toString();
		Tab.workAddressLine2 = workAddressLine2.getText().toString();
		Tab.workCity = workCity.getText().toString();
		Tab.workState = workStateField.getText().toString();
		Tab.workZipcode = workZipcode.getText().toString();
		Tab.workCountry = workCountryField.getText().toString();

		Tab.facebookUrl = facebookUrlField.getText().toString();
		Tab.linkedinUrl = linkedinUrlField.getText().toString();
		Tab.twitterUrl = twitterUrlField.getText().toString();
	}

	/**
	 * Refills the basic, company and social fields from Tab. The address fields are restored
	 * separately in onCreate. facebookUrlText and the other link defaults must already be loaded
	 * before this runs.
	 */
	public void restoreFieldsFromTab(){

		firstNameField.setText(Tab.firstName);
		lastNameField.setText(Tab.lastName);
		birthdateView.setText(Tab.birthdate);
		emailField.setText(Tab.email);
		mobileNoField.setText(Tab.mobileNo);
		phoneHomeField.setText(Tab.phoneHome);
		phoneWorkField.setText(Tab.phoneWork);
		companyField.setText(Tab.company);
		departmentField.setText(Tab.department);
		companyTitleField.setText(Tab.companyTitle);
		// An empty saved URL falls back to the resource default text rather than leaving the field
		// blank.
		if(Tab.facebookUrl.equals("")) 
		{
			facebookUrlField.setText(facebookUrlText);
		}
		else { facebookUrlField.setText(Tab.facebookUrl); }
		if(Tab.twitterUrl.equals("")) 
		{
			twitterUrlField.setText(twitterUrlText);
		}
		else { twitterUrlField.setText(Tab.twitterUrl); }
		if(Tab.linkedinUrl.equals("")) 
		{
			linkedinUrlField.setText(linkedinUrlText);
		}
		else { linkedinUrlField.setText(Tab.linkedinUrl); }

		if(Tab.profileBitmap!=null)
	      {
	         personImageView.setBackgroundResource(R.drawable.default_upload_photo);
	         personImageView.setImageBitmap(Tab.profileBitmap);
	      }
	}

	@Override
	public void onBackPressed(){  Tab.backFromCriteriaButton.performClick(); }

	@Override
	public void onClick(View view){

		// Only chip layouts register this listener, so the view is a LinearLayout whose first
		// child is the label TextView.
		LinearLayout layout = (LinearLayout) view;
		TextView groupText = (TextView)layout.getChildAt(0);

		for(int i=0;i<selectedGroups.size();i++){

			// Removing while counting upward skips the element that shifts into slot i.
			if(selectedGroups.get(i).equals(groupText.getText().toString()))
			{
				// The chip view and the list entry share index i, so both are removed at the same
				// position.
				selectionLayout.removeViewAt(i);
				selectedGroups.remove(i);
			}
		}
		// The hint reappears once the last chip is gone.
		if(selectedGroups.size()<1) {	selectGroupHint.setVisibility(View.VISIBLE);}
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dbHelper = new LocalDatabase(this);
		dbHelper.open();

		// Loaded before restoreFieldsFromTab, which uses them as fallbacks.
		facebookUrlText = getResources().getString(R.string.facebook_url);
		twitterUrlText = getResources().getString(R.string.twitter_url);
		linkedinUrlText = getResources().getString(R.string.linked_in_url);

		ContactGroupActivity.queryType = 1;
		ContactGroupActivity.groupType = 6;

		context = this;

		if(getIntent().getBooleanExtra("contact", false))
		{
			if(contactPickPending)
	   	    {
	      	  Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
	      	  // Launched on the parent activity, so the picked contact's result with request code
	      	  // 150 goes to the parent, not to this activity.
	      	  getParent().startActivityForResult(intent, 150);
	   	    }
		}

		// Reset to true here so the next creation launches the picker again unless it is cleared
		// first.
		contactPickPending=true;
		setContentView(R.layout.activity_add_record);

		ArrayList   countries = dbHelper.getContactCountries();
		ArrayList   states = dbHelper.getContactStates();
		settingsMap = dbHelper.getSettingsMap();

		// 120 dpi gives 30 px, 160 gives 40, 240 gives 50, 320 and 480 give 60, and any other
		// density gives 50.
		if(getResources().getDisplayMetrics().densityDpi == 240){ groupChipHeight = 50 - 0;}
		else if(getResources().getDisplayMetrics().densityDpi == 160) { groupChipHeight = 50 - 10;}
		else if(getResources().getDisplayMetrics().densityDpi == 120) { groupChipHeight = 50 - 20;}
		else if(getResources().getDisplayMetrics().densityDpi == 320) { groupChipHeight = 50 + 10;}
		else if(getResources().getDisplayMetrics().densityDpi == 480) { groupChipHeight = 50 + 10;}
		else { groupChipHeight = 50 - 0;}

		Tab.tabIndex = 2;
		TabStateHelper.setTabMode(2);
		Tab.addRecordShown = true;

		homeAddressLayout = (LinearLayout)findViewById(R.id.home_address_layout);
		workAddressLayout = (LinearLayout)findViewById(R.id.work_address_layout);
		contactGroupLayout = (LinearLayout)findViewById(R.id.contact_group);
		addGroupButton  = (ImageView)findViewById(R.id.add_group);

		firstNameField = (EditText)findViewById(R.id.first_name);
		lastNameField = (EditText)findViewById(R.id.last_name);
		birthdateView = (TextView)findViewById(R.id.brithdate);
		birthdatePicker = (ImageView)findViewById(R.id.brith_datepicker);
		personImageView = (ImageView)findViewById(R.id.personImage);
		mobileNoField =(EditText)findViewById(R.id.mobileno);
		homeAddressPin = (ImageView)findViewById(R.id.homeAddress);
		workAddressPin = (ImageView)findViewById(R.id.workAddress);

		homeAddressLine1 = (EditText)findViewById(R.id.homeAddresLine1);
		homeAddressLine2 = (EditText)findViewById(R.id.homeAddressLine2);
		homeCity = (EditText)findViewById(R.id.homeCity);
		homeStateField = (AutoCompleteTextView)findViewById(R.id.homeState);
		homeCountryField = (AutoCompleteTextView)findViewById(R.id.homeCountry);
		homeZipcode = (EditText)findViewById(R.id.homezipcode);

		workAddressLine1 = (EditText)findViewById(R.id.workaddressLine1);
		workAddressLine2 = (EditText)findViewById(R.id.workaddressLine2);
		workCity = (EditText)findViewById(R.id.workcity);
		workStateField = (AutoCompleteTextView)findViewById(R.id.workstate);
		workCountryField = (AutoCompleteTextView)findViewById(R.id.workcountry);
		workZipcode =(EditText)findViewById(R.id.workzipcode);
		phoneHomeField =(EditText)findViewById(R.id.phone_home);
		phoneWorkField = (EditText)findViewById(R.id.phone_work);
		emailField = (EditText)findViewById(R.id.emailaddress);
		companyField = (EditText)findViewById(R.id.company);
		departmentField = (EditText)findViewById(R.id.department);
	    companyTitleField = (EditText)findViewById(R.id.company_title);
		selectGroupHint = (TextView)findViewById(R.id.select_group);
		companyDetailLayout = (LinearLayout)findViewById(R.id.companydetailinfo);
		formScroll = (ScrollView)findViewById(R.id.title);
	    facebookUrlField = (EditText)findViewById(R.id.facebookurl);
	    twitterUrlField = (EditText)findViewById(R.id.twitter);
	    linkedinUrlField = (EditText)findViewById(R.id.linkedin);

	    facebookUrlField.setText(facebookUrlText);
		twitterUrlField.setText(twitterUrlText);
		linkedinUrlField.setText(linkedinUrlText);

		// The settings map must hold an "is_public" entry, or this cast-and-compare throws. When
		// it holds "Yes", company details are hidden and the work address block takes new margins.
		if(((String)settingsMap.get("is_public")).equals("Yes"))
	    {
	    	 android.widget.LinearLayout.LayoutParams workAddressLayoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	         int padding;
	         if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
	         {
	        	 // Large screens get 20 dp side and top margins and others get 10 dp. The bottom
	        	 // margin is a fixed 40 px either way.
	        	 padding = (int) (LocalDatabase.dpToPixels(20, getApplicationContext()));
	         }
	         else
	         {
	        	 padding = (int) (LocalDatabase.dpToPixels(10, getApplicationContext()));
	         }

	         workAddressLayoutParams.setMargins(padding, padding, padding, 40);
	         workAddressLayout.setLayoutParams(workAddressLayoutParams);
	         companyDetailLayout.setVisibility(View.GONE);

	    }

		// No input type keeps the soft keyboard away, so the date is set only through the picker
		// listeners.
		birthdateView.setInputType(InputType.TYPE_NULL);
		// Long-pressing the photo opens the menu built in onCreateContextMenu.
		registerForContextMenu(personImageView);

		if(countries!=null)
		{
			// The country and state adapters are each shared by the home and work fields. A null
			// list leaves both fields without suggestions.
			countryAdapter = new CountryListAdapter(getParent(), R.layout.autocompalte_layout,countries);
			homeCountryField.setAdapter(countryAdapter);
			workCountryField.setAdapter(countryAdapter);
		}

		if(states!=null)
		{
			stateAdapter = new CountryListAdapter(getParent(), R.layout.autocompalte_layout,states);
			homeStateField.setAdapter(stateAdapter);
			workStateField.setAdapter(stateAdapter);
		}

		selectionLayout = new SelectionLayout(this,null);
		selectionLayout.setId(100);
		// The selection layout must be attached before renderSelectedGroups adds chips to it.
		contactGroupLayout.addView(selectionLayout);

        restoreFieldsFromTab();

        if(Tab.profileBitmap!=null)
        {
           personImageView.setBackgroundResource(R.drawable.default_upload_photo);
           personImageView.setImageBitmap(Tab.profileBitmap);
        }

        // The category is moved to the end without duplication. For example, [A, B] with category
        // A becomes [B, A], and an empty list just gains A.
        if(getIntent().getBooleanExtra("value",false))
        {
           if( selectedGroups.size()>0)
           {
        	   if( selectedGroups.contains(getIntent().getStringExtra("category")))
        	   { selectedGroups.remove(getIntent().getStringExtra("category")); }
        	   selectedGroups.add(getIntent().getStringExtra("category"));
           }
           else { selectedGroups.add(getIntent().getStringExtra("category")); }
        }
	    // Chips are drawn only after the list is final, so an incoming category appears in them.
	    renderSelectedGroups();
	    final AddRecordBirthDateSetListener birthdateSetListener  = new AddRecordBirthDateSetListener(this);
		birthdateView.setOnClickListener(new DatePickerClickListener(this,birthdateSetListener));
		birthdatePicker.setOnClickListener(new BirthdateClickListener(this,birthdateSetListener));
		personImageView.setOnClickListener(new PersonImageClickListener(this));
		// Saving is triggered by Tab's shared save button, rebound to this form on each creation.
		Tab.saveCriteriaButton.setOnClickListener(new SaveContactListener(this));
		homeAddressPin.setOnClickListener(new HomeLocationClickListener(this));
		workAddressPin.setOnClickListener(new WorkLocationClickListener(this));

		if(!Tab.homeAddressLine1.equals("") || !Tab.homeAddressLine2.equals("") || !Tab.homeCity.equals("") || !Tab.homeState.equals("") || !Tab.homeCountry.equals(""))
		{
			homeAddressLayout.setBackgroundResource(R.drawable.default_add_contact_background);
			((LinearLayout)findViewById(R.id.homeaddresslayout)).setVisibility(View.VISIBLE);
			homeAddressLine1.requestFocus();
			homeAddressLine1.setText(Tab.homeAddressLine1);
			homeAddressLine2.setText(Tab.homeAddressLine2);
			homeCity.setText(Tab.homeCity);
			homeStateField.setText(Tab.homeState);
			homeCountryField.setText(Tab.homeCountry);
			homeZipcode.setText(Tab.homeZipcode);
			// The pink pin marks a section that already holds address data.
			homeAddressPin.setImageResource(R.drawable.default_pink_pin);
		}

		// TextUtils.isEmpty also treats null as empty, unlike the equals("") checks used for the
		// home address.
		if(!TextUtils.isEmpty(Tab.workAddressLine1) || !TextUtils.isEmpty(Tab.workAddressLine2) || !TextUtils.isEmpty(Tab.workCity) || !TextUtils.isEmpty(Tab.workState) || !TextUtils.isEmpty(Tab.workCountry))
		{
			workAddressLayout.setBackgroundResource(R.drawable.default_add_contact_background);
			((LinearLayout)findViewById(R.id.workaddresslayout)).setVisibility(View.VISIBLE);
			workAddressLine1.requestFocus();
			workAddressLine1.setText(Tab.workAddressLine1);
			workAddressLine2.setText(Tab.workAddressLine2);
			workCity.setText(Tab.workCity);
			workStateField.setText(Tab.workState);
			workCountryField.setText(Tab.workCountry);
			workZipcode.setText(Tab.workZipcode);
			workAddressPin.setImageResource(R.drawable.default_pink_pin);
		}

		homeAddressLayout.setOnClickListener(new HomeAddressClickListener(this));
		workAddressLayout.setOnClickListener(new WorkAddressClickListener(this));
		addGroupButton.setOnClickListener(new AddRecordClickListener(this));

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo){

		super.onCreateContextMenu(menu, v, menuInfo);
	    menu.setHeaderTitle("Choose from");
	    // All three items share the view's id, so they are told apart only by position. The
	    // listener lines below depend on this add order.
	    menu.add(0,v.getId(),0,"Camera");
	    menu.add(0,v.getId(),0,"Phone Gallery");
	    menu.add(0,v.getId(),0,"Remove Photo");

	    menu.getItem(0).setOnMenuItemClickListener(new AddRecordCameraListener(this));
	    menu.getItem(1).setOnMenuItemClickListener(new AddRecordGalleryListener(this));
	    menu.getItem(2).setOnMenuItemClickListener(new ClearPhotoMenuListener(this));
	}
}
