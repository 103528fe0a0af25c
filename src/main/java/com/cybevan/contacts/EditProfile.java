/*
 * Loads the user's stored profile from the local database into an edit form and checks the form
 * when the save button is pressed. It then turns the form into an XML document and uploads it on a
 * background thread. onCreate opens the database, reads the user's date pattern and user id, fills
 * the fields through populateFields and wires the click listeners. onClick checks both names and
 * the three social link fields, and stores the accepted links in facebookLink, twitterLink and
 * linkedinLink. buildProfileXml and updateProfile read those links, so they must run after
 * onClick. Birthdates are shown in the user's pattern and converted to yyyy-MM-dd for storage and
 * upload.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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
import com.quabetra.TabStateHelper;

public class EditProfile extends Activity implements View.OnClickListener {

	/**
	 * Filled by populateFields and read back by onClick, buildProfileXml and updateProfile. For
	 * the three link fields, only the values that onClick accepted and copied into the link
	 * strings reach the XML or the database.
	 */
	EditText firstName, lastName, department, jobTitle, address, zipCode,contactNumber, facebookUrlField, twitterUrlField, linkedinUrlField;
	TextView birthdateView;
	ImageView birthdatePicker;
	/**
	 * profileXml holds the document built in onClick just before uploadTask is started on its own
	 * thread, and stays null when serialization fails.
	 */
	String  profileXml,uploadReply;
	int userId;
	/**
	 * Date pattern loaded per user in onCreate. It is used both to show the stored birthdate and
	 * to parse it back in formatBirthdate, so both sides see the same pattern.
	 */
	String dateFormat;
	LocalDatabase profileDb;
	/**
	 * Resource strings placed into the link fields in onCreate, and restored by populateFields
	 * when a stored link is blank.
	 */
	String facebookDefault, twitterDefault, linkedinDefault;
	ProgressDialog progressDialog = null;
	final Calendar calendar = Calendar.getInstance();
	/**
	 * Links accepted by the latest onClick. Each click resets them to empty and sets one only when
	 * its field passes the prefix check, so blank or bare-prefix fields reach the XML and the
	 * database as empty strings.
	 */
	String facebookLink="", twitterLink="", linkedinLink="";
	/**
	 * Both runnables receive this activity when the instance is constructed, before onCreate has
	 * run; onClick starts uploadTask on a new thread.
	 */
	public Runnable uploadTask = new ProfileUpdateUploader(this);
	public Runnable uploadResultTask = new ProfileUpdateResultHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		facebookDefault = getResources().getString(R.string.facebook_url);
		twitterDefault = getResources().getString(R.string.twitter_url);
		linkedinDefault = getResources().getString(R.string.linked_in_url);
		// The database must be open before the date pattern and user id below are read from it.
		profileDb=new LocalDatabase(this);
		profileDb.open();
		dateFormat = profileDb.getDateFormat(AppConfig.userId);
		userId = profileDb.getUserId();
		ProfileGroup.backAction = 1;
		TabStateHelper.showProfileTab();
		
		//----Allocations----//
		firstName=(EditText)findViewById(R.id.first_name);
		lastName=(EditText)findViewById(R.id.last_name);
		department=(EditText)findViewById(R.id.department);
		jobTitle=(EditText)findViewById(R.id.job_title);
		address=(EditText)findViewById(R.id.address);
		zipCode=(EditText)findViewById(R.id.zipcode);
		contactNumber=(EditText)findViewById(R.id.mobileno);
		facebookUrlField=(EditText)findViewById(R.id.facebookurl);
		twitterUrlField=(EditText)findViewById(R.id.twitter);
		linkedinUrlField=(EditText)findViewById(R.id.linkedin);
		
		// Defaults go in before populateFields, so a link with no stored value keeps them.
		facebookUrlField.setText(facebookDefault);
		twitterUrlField.setText(twitterDefault);
		linkedinUrlField.setText(linkedinDefault);
		birthdateView = (TextView)findViewById(R.id.brithdate);
		birthdatePicker = (ImageView)findViewById(R.id.brith_datepicker);
		
		//------Call populateFields ----//
		populateFields();
		
		//----Set Click Listeners----//
		Tab.saveEditProfileButton.setOnClickListener(this);
		Tab.backFromEditProfileButton.setOnClickListener(new ProfileNavigationListener(this));
		// One date-set listener is shared, so tapping either the birthdate text or its icon feeds
		// the same callback.
		BirthDateSetListener birthDateSetListener = new BirthDateSetListener(this);
		birthdateView.setOnClickListener(new BirthDateTextClickListener(this, birthDateSetListener));
		birthdatePicker.setOnClickListener(new BirthDateIconClickListener(this, birthDateSetListener));
		
	}
	
	
	//------Populate  Fields-----//
	private void populateFields() {
		
		Environment.getExternalStorageDirectory().toString();
		// Indexes read: 0 first name, 1 last name, 2 birthdate as yyyy-MM-dd, 4 address, 5 zip, 6
		// contact number, 8 job title, 9 department, 10 to 12 the three links. A null array leaves
		// every field as set in onCreate.
		String[] userProfileData=profileDb.getUserProfileDetails();
		if(userProfileData!=null) {
		
			if(userProfileData[0] != null) {
				firstName.setText(userProfileData[0].trim());
			}
			if(userProfileData[1]!=null) {
				lastName.setText(userProfileData[1].trim());
			}
			// Converts storage format to the user's pattern, e.g. "1990-05-21" with pattern
			// "dd/MM/yyyy" shows "21/05/1990". An unparsable value leaves the birthdate text
			// unchanged.
			if(userProfileData[2] != null) {
				SimpleDateFormat existingDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat displayDateFormat = new SimpleDateFormat(dateFormat);
				try {
					Date storedBirthdate = existingDateFormat.parse(userProfileData[2]);
					birthdateView.setText(displayDateFormat.format(storedBirthdate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if(userProfileData[4] != null) {
				address.setText(userProfileData[4].trim());
			}
			if(userProfileData[5] != null) {
				zipCode.setText(userProfileData[5].trim());
			}
			if(userProfileData[6] != null) {
				contactNumber.setText(userProfileData[6].trim());
			}
			if(userProfileData[8] != null) {
				jobTitle.setText(userProfileData[8].trim());
			}
			if(userProfileData[9] != null) {
				department.setText(userProfileData[9].trim());
			}
			// A blank stored link falls back to the resource default; a null one keeps the default
			// already set in onCreate.
			if(userProfileData[10] != null) {
				if (!userProfileData[10].trim().equals("")) {
					facebookUrlField.setText(userProfileData[10]
							.trim());
				} else {
					facebookUrlField.setText(facebookDefault);
				}
			}
			if(userProfileData[11] != null) {
				if (!userProfileData[11].trim().equals("")) {
					twitterUrlField.setText(userProfileData[11]
							.trim());
				} else {
					twitterUrlField.setText(twitterDefault);
				}
			}
			if(userProfileData[12] != null) {
				if (!userProfileData[12].trim().equals("")) {
					linkedinUrlField.setText(userProfileData[12]
							.trim());
				} else {
					linkedinUrlField.setText(linkedinDefault);
				}
			}
			
		}
	
	}
	
	
	//---- Building profile xml from the form fields ---- //
	private String buildProfileXml() {
		
		// Stays null if the parser or transformer cannot be created or the transform fails, and
		// onClick then skips the upload.
		String xmlString = null;
		DocumentBuilderFactory dbf =DocumentBuilderFactory.newInstance();
		Document doc;

		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.newDocument();
			// Root element whose children are appended in a fixed order: user_id, first_name,
			// last_name, birthdate, job_title, profile_image, department, address, zip,
			// contact_number, then the three link URLs.
			Element root = doc.createElement("CompanyUser");
			doc.appendChild(root);

			Element parent = doc.createElement("user_id");
			parent.appendChild(doc.createTextNode(String.valueOf(userId)));
			root.appendChild(parent);

			// Each element has its own try. A null pointer while reading one field still appends
			// that element with an empty text node instead of aborting the whole document.
			try {
				parent = doc.createElement("first_name");
				parent.appendChild(doc.createTextNode(firstName.getText().toString()));
				root.appendChild(parent);
			} catch (NullPointerException e) {
				parent.appendChild(doc.createTextNode(""));
				root.appendChild(parent);
			}
			try {
				parent = doc.createElement("last_name");
				parent.appendChild(doc.createTextNode(lastName.getText().toString()));
				root.appendChild(parent);
			} catch (NullPointerException e) {
				parent.appendChild(doc.createTextNode(""));
				root.appendChild(parent);
			}
			try {
				parent = doc.createElement("birthdate");
				// Sent as yyyy-MM-dd or as an empty string, through formatBirthdate.
				parent.appendChild(doc.createTextNode(formatBirthdate()));
				root.appendChild(parent);
			} catch (NullPointerException e) {
				parent.appendChild(doc.createTextNode(""));
				root.appendChild(parent);
			}
			try {
				parent = doc.createElement("job_title");
				parent.appendChild(doc.createTextNode(jobTitle.getText().toString()));
				root.appendChild(parent);
			} catch (NullPointerException e) {
				parent.appendChild(doc.createTextNode(""));
				root.appendChild(parent);
			}
			try {
				parent = doc.createElement("profile_image");
				// Any stored image name other than empty or the literal "null" is replaced by a
				// name built from Tab.profileId, e.g. profileId 42 gives "cu_42.jpg". A null name
				// throws in equals, and the catch leaves the element empty.
				String imageName = profileDb.getUserProfileImage();
				if (!imageName.equals("null") && !imageName.equals("")) {
					imageName = "cu_" + Tab.profileId+ ".jpg";
				} else {
					imageName="";
				}
				parent.appendChild(doc.createTextNode(imageName));
				root.appendChild(parent);
			} catch (NullPointerException e) {
				parent.appendChild(doc.createTextNode(""));
				root.appendChild(parent);
			}
			try {
				parent = doc.createElement("department");
				parent.appendChild(doc.createTextNode(department.getText().toString()));
				root.appendChild(parent);
			} catch (NullPointerException e) {
				parent.appendChild(doc.createTextNode(""));
				root.appendChild(parent);
			}
			try {
				String addrsValue = address.getText().toString();
				parent = doc.createElement("address");
				parent.appendChild(doc.createTextNode(addrsValue));
				root.appendChild(parent);
			} catch (NullPointerException e) {
				parent.appendChild(doc.createTextNode(""));
				root.appendChild(parent);
			}
			try {
				parent = doc.createElement("zip");
				parent.appendChild(doc.createTextNode(zipCode.getText().toString()));
				root.appendChild(parent);
			} catch (NullPointerException e) {
				parent.appendChild(doc.createTextNode(""));
				root.appendChild(parent);
			}
			try {
				parent = doc.createElement("contact_number");
				parent.appendChild(doc.createTextNode(contactNumber.getText().toString()));
				root.appendChild(parent);
			} catch (NullPointerException e) {
				parent.appendChild(doc.createTextNode(""));
				root.appendChild(parent);
			}
			try {
				// Link elements take the values accepted in onClick, not the raw field text, so a
				// bare prefix is sent as empty.
				parent = doc.createElement("facebook_url");
				parent.appendChild(doc.createTextNode(facebookLink));
				root.appendChild(parent);
			} catch (NullPointerException e) {
				parent.appendChild(doc.createTextNode(""));
				root.appendChild(parent);
			}
			try {
				parent = doc.createElement("twitter_url");
				parent.appendChild(doc.createTextNode(twitterLink));
				root.appendChild(parent);
			} catch (NullPointerException e) {
				parent.appendChild(doc.createTextNode(""));
				root.appendChild(parent);
			}
			try {
				parent = doc.createElement("linked_in_url");
				parent.appendChild(doc.createTextNode(linkedinLink));
				root.appendChild(parent);
			} catch (NullPointerException e) {
				parent.appendChild(doc.createTextNode(""));
				root.appendChild(parent);
			}

			DOMSource domSource = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer;

			// A transformer with no stylesheet copies the DOM unchanged into the writer, which
			// produces the XML string.
			try {
				transformer = tf.newTransformer();
				transformer.transform(domSource,result);
			} catch (TransformerConfigurationException e) {
				return xmlString;
			} catch (TransformerException e) {
				return xmlString;
			}
			xmlString = writer.toString();

		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		return xmlString;

	}
	
	/**
	 * Array order: first name, last name, birthdate, job title, department, address, zip, contact
	 * number, then the three links. Text values are trimmed and each single quote is doubled, e.g.
	 * O'Neil becomes O''Neil; the birthdate comes from formatBirthdate.
	 */
	public void updateProfile(){
		String[] userProfileDetails={firstName.getText().toString().trim().replaceAll("'","''"), lastName.getText().toString().trim().replaceAll("'","''")
				,formatBirthdate(), jobTitle.getText().toString().trim().replaceAll("'","''"), department.getText().toString().trim().replaceAll("'","''")
				,address.getText().toString().trim().replaceAll("'","''"), zipCode.getText().toString().trim().replaceAll("'","''")
				,contactNumber.getText().toString().trim().replaceAll("'","''")
				,facebookLink.replaceAll("'","''"), twitterLink.replaceAll("'","''"), linkedinLink.replaceAll("'","''")};
		profileDb.updateUserProfile(userId,userProfileDetails);
	}

	/**
	 * Reverses the conversion in populateFields: it parses the shown text with the user's pattern
	 * and reformats it as yyyy-MM-dd, e.g. "21/05/1990" with "dd/MM/yyyy" gives "1990-05-21".
	 * Empty or unparsable text returns an empty string.
	 */
	public String formatBirthdate() {

		String displayFormatDate;
		if(!birthdateView.getText().toString().equals("")){
			SimpleDateFormat displayFormat = new SimpleDateFormat(dateFormat);
			SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd");
	
			try {
				displayFormatDate = birthdateView.getText().toString().trim();
				Date date = displayFormat.parse(displayFormatDate);
				displayFormatDate = dbFormat.format(date);
	
			} catch (ParseException e) {
				e.printStackTrace();
				return "";
	
			}
	
			return displayFormatDate;
		}else{
			return "";
		}
	}

	@Override
	public void onBackPressed() {
		// Sends the hardware back key through the back button's listener, so both paths navigate
		// the same way.
		Tab.backFromEditProfileButton.performClick();
	}


	@Override
	public void onClick(View v) {
		boolean flag;
		InputMethodManager imm;

		try {
			// The keyboard is hidden through the parent activity hosting this one. A missing
			// parent or focused view throws a null pointer, which is ignored.
			imm = (InputMethodManager) getParent().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getParent().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException e) {
			/*no action*/			
		}

		//------Set mandatory attributes--------//
		flag = true;
		// Reset so that links accepted by an earlier click cannot reach this save.
		facebookLink = twitterLink = linkedinLink = "";
		// Only the first missing name is reported, and a failure here also skips the Facebook
		// check entirely.
		if (firstName.getText().toString().trim().equals("")) {
			flag = false;
			Toast.makeText(getApplicationContext(),"First name is mandatory.", Toast.LENGTH_LONG).show();
		} else if (lastName.getText().toString().trim().equals("")) {
			flag = false;
			Toast.makeText(getApplicationContext(),"Last name is mandatory.",Toast.LENGTH_LONG).show();
		}

		if (flag) {
			// A value equal to a bare site prefix, with or without a leading '<', counts as no
			// link and leaves facebookLink empty.
			if (!facebookUrlField.getText().toString().trim().equals("http://www.facebook.com/") && !facebookUrlField.getText().toString().trim().equals("https://www.facebook.com/") 
					&& !facebookUrlField.getText().toString().trim().equals("<http://www.facebook.com/") && !facebookUrlField.getText().toString().trim().equals("<https://www.facebook.com/")) {
				// A blank field is accepted as no link without changing flag.
				if (!facebookUrlField.getText().toString().trim().equals("")) {
					flag = false;
					try {
						if ((facebookUrlField.getText().toString().trim().substring(0, 24)).startsWith("http://www.facebook.com/") && facebookUrlField.getText().toString().trim().length() > 24) {
							facebookLink = facebookUrlField.getText().toString().trim();
							flag = true;
						} else if ((facebookUrlField.getText().toString(). trim().substring(0, 25)).startsWith("https://www.facebook.com/") && facebookUrlField.getText().toString().trim().length() > 25) {
							facebookLink = facebookUrlField.getText().toString().trim();
							flag = true;
						} else if ((facebookUrlField.getText().toString().trim().substring(0, 25)).startsWith("<http://www.facebook.com/") && facebookUrlField.getText().toString().trim().length() > 25) {
							facebookLink = facebookUrlField.getText().toString().trim();
							flag = true;
						} else if (facebookUrlField.getText().toString().trim().substring(0, 26).startsWith("<https://www.facebook.com/") && facebookUrlField.getText().toString().trim().length() > 26) {
							facebookLink = facebookUrlField.getText().toString().trim();
							flag = true;
						}
					} catch (IndexOutOfBoundsException e) {
						/*no action*/
					}
					// flag is still false here only when no prefix matched; the toast and hint
					// show the user the expected form.
					if (!flag) {
						Toast.makeText(getApplicationContext(),"Invalid Facebook url.", Toast.LENGTH_LONG).show();
						facebookUrlField.setHint("https://www.facebook.com/...");
					}
				}
			} else {
				facebookLink = "";

			}
		}
		// Same bare-prefix and blank rules as the Facebook field, but the prefix tests run only
		// when every earlier check passed, so after one failure no further message is shown.
		if (!twitterUrlField.getText().toString().trim().equals("http://twitter.com/") && !twitterUrlField.getText().toString().trim().equals("https://twitter.com/") 
				&& !twitterUrlField.getText().toString().trim().equals("<http://twitter.com/") && !twitterUrlField.getText().toString().trim().equals("<https://twitter.com/")) {
			if (!twitterUrlField.getText().toString().trim().equals("")) {
				if (flag) {
					flag = false;
					try {
						if (twitterUrlField.getText().toString().trim(). substring(0, 19).startsWith("http://twitter.com/") && twitterUrlField.getText().toString().trim().length() > 19) {
							twitterLink = twitterUrlField.getText().toString().trim();
							flag = true;
						} else if (twitterUrlField.getText().toString(). trim().substring(0, 20).startsWith("https://twitter.com/") && twitterUrlField.getText().toString().trim().length() > 20) {
							twitterLink = twitterUrlField.getText().toString().trim();
							flag = true;
						} else if (twitterUrlField.getText().toString().substring(0, 20).trim().startsWith("<http://twitter.com/") && twitterUrlField.getText().toString().trim().length() > 20) {
							twitterLink = twitterUrlField.getText().toString().trim();
							flag = true;
						} else if (twitterUrlField.getText().toString().substring(0, 21).startsWith("<https://twitter.com/") && twitterUrlField.getText().toString().trim().length() > 21) {
							twitterLink = twitterUrlField.getText().toString();
							flag = true;
						}
					} catch (IndexOutOfBoundsException e) {
						/*no action*/
					}
					if (!flag) {
						Toast.makeText(getApplicationContext(),"Invalid Twitter url.", Toast.LENGTH_LONG).show();
						twitterUrlField.setHint("http://twitter.com/");
					}
				}
			}
		} else {
			twitterLink = "";
		}

		if (!linkedinUrlField.getText().toString().trim().equals("http://www.linkedin.com/") && !linkedinUrlField.getText().toString().trim().equals("https://www.linkedin.com/") 
				&& !linkedinUrlField.getText().toString().trim().equals("<http://www.linkedin.com/") && !linkedinUrlField.getText().toString().trim().equals("<https://www.linkedin.com/")) {
			if (!linkedinUrlField.getText().toString().trim().equals("")) {
				if (flag) {
					flag = false;
					try {
						if (linkedinUrlField.getText().toString().substring(0, 24).trim().startsWith("http://www.linkedin.com/") && linkedinUrlField.getText().toString().trim().length() > 24) {
							linkedinLink = linkedinUrlField.getText().toString().trim();
							flag = true;
						} else if (linkedinUrlField.getText().toString(). substring(0, 25).trim().startsWith("https://www.linkedin.com/") && linkedinUrlField.getText().toString().trim().length() > 25) {
							linkedinLink = linkedinUrlField.getText().toString().trim();
							flag = true;
						} else if (linkedinUrlField.getText().toString(). substring(0, 25).trim().startsWith("<http://www.linkedin.com/") && linkedinUrlField.getText().toString().trim().length() > 25) {
							linkedinLink = linkedinUrlField.getText().toString().trim();
							flag = true;
						} else if ((linkedinUrlField.getText().toString().substring(0, 26)).trim().startsWith("<https://www.linkedin.com/") && linkedinUrlField.getText().toString().length() > 26) {
							linkedinLink = linkedinUrlField.getText().toString().trim();
							flag = true;
						}

					} catch (IndexOutOfBoundsException e) {
						// ---Code to avoid crash---//
					}
					if (!flag) {
						Toast.makeText(getApplicationContext(),"Invalid LinkedIn url.", Toast.LENGTH_LONG).show();
						linkedinUrlField.setHint("https://www.linkedin.com/...");
					}
				}
			}
		} else {
			linkedinLink = "";
		}

		// Builds and uploads only when every check passed and a connected network is present;
		// otherwise nothing is built or sent.
		if (flag) {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				// Built from the fields and the links accepted above, so this must come after
				// validation.
				profileXml = buildProfileXml();
				firstName.setError(null);
				lastName.setError(null);
				birthdateView.setError(null);
				facebookUrlField.setError(null);
				twitterUrlField.setError(null);
				linkedinUrlField.setError(null);
				// A null document means serialization failed: no thread starts and no message is
				// shown. The progress dialog is created on the parent activity and the user cannot
				// cancel it.
				if (profileXml != null) {
					Thread saveProfile = new Thread(uploadTask);
					saveProfile.start();
					progressDialog = new ProgressDialog(getParent());
					progressDialog.setMessage("Updating Profile,Please wait...");
					progressDialog.setCancelable(false);
					progressDialog.show();
				}

			} else {
				Toast.makeText(this, "Internet connection is not available.",Toast.LENGTH_LONG).show();
			}
		}

	}
}
