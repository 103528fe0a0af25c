/*
 * Collects a new user's details in a sign-up form, validates them and turns them into a
 * CompanyUser XML request that a background thread sends. onCreate sets up the views and opens a
 * LocalDatabase, which onDestroy closes again. It also derives the date pattern from AppConfig.
 * onClick checks the fields in order and, if all pass, builds the XML through buildSignUpXml,
 * which uses formatBirthdate for the birth date. The XML is kept in signUpRequestXml, and the
 * worker thread starts and the progress dialog appears only when that string is non-null.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;
import com.quabetra.EmailValidator;

import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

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

/**
 * Acts as its own click listener only for the sign-up button; the back button, birthdate field and
 * picker icon each get a separate listener object that receives this activity.
 */
public class Sign_in extends Activity implements View.OnClickListener  {

	Button backButton,signUpButton;
		
    EditText firstName,lastName,email,password,confirmPassword,department,jobTitle,companyName;
    TextView birthdate;
	ImageView birthdatePickerIcon;
	
	/**
	 * Holds the SimpleDateFormat pattern matching AppConfig.dateFormat, set in onCreate; it stays
	 * null when the config value is none of the three known codes.
	 */
	String dateFormatPattern;
	boolean ignoreDateSet;
    LocalDatabase session;
    final Calendar calendar = Calendar.getInstance();
    String signUpReply="";
    
    ProgressDialog progressDialog = null;
    HashMap params = new HashMap();
    ArrayList pendingItems = new ArrayList(); 
	ArrayList recentItems = new ArrayList(); 
	String signUpRequestXml ="";
	boolean signUpSucceeded = false;
	
    /**
     * Created during instance initialization, before onCreate has looked up any views, so these
     * runnables receive the activity itself rather than its widgets; only signUpRunnable is
     * started in this class, from onClick.
     */
    public Runnable signUpRunnable = new SignUpRequest(Sign_in.this);
    public Runnable signUpResponseRunnable = new SignUpResponseHandler(Sign_in.this);
    public Runnable signUpFailureRunnable = new SignUpFailedRunnable(Sign_in.this);
	
	/**
	 * Builds a DOM with a CompanyUser root and ten child elements in fixed order, then serialises
	 * it to a string with a default Transformer. Returns null if the parser or transformer cannot
	 * be created or the transform fails, and onClick relies on that null to skip sending.
	 */
	private String buildSignUpXml(){
	    String xmlString = null;
	    DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();

            // root element
            Element rootElement = doc.createElement("CompanyUser");
            doc.appendChild(rootElement);
            
            // user fields; a missing value is sent as empty text
            try {
                Element firstNameElement = doc.createElement("first_name");
                firstNameElement.appendChild(doc.createTextNode(firstName.getText().toString()));
                rootElement.appendChild(firstNameElement);
            } catch (NullPointerException e) {
                Element firstNameElement = doc.createElement("first_name");
                firstNameElement.appendChild(doc.createTextNode(""));
                rootElement.appendChild(firstNameElement);
            }
                
            try {
                Element lastNameElement = doc.createElement("last_name");
                lastNameElement.appendChild(doc.createTextNode(lastName.getText().toString()));
                rootElement.appendChild(lastNameElement);
            } catch (NullPointerException e) {
                Element lastNameElement = doc.createElement("last_name");
                lastNameElement.appendChild(doc.createTextNode(""));
                rootElement.appendChild(lastNameElement);
            }

            // formatBirthdate throws NullPointerException from the SimpleDateFormat constructor
            // when dateFormatPattern is null and text is present, so this block then falls back to
            // an empty birthdate.
            try {
                Element birthdateElement = doc.createElement("birthdate");
                birthdateElement.appendChild(doc.createTextNode(formatBirthdate()));
                rootElement.appendChild(birthdateElement);
            } catch (NullPointerException e) {
                Element birthdateElement = doc.createElement("birthdate");
                birthdateElement.appendChild(doc.createTextNode(""));
                rootElement.appendChild(birthdateElement);
            }

            try {
                Element emailElement = doc.createElement("email");
                emailElement.appendChild(doc.createTextNode(email.getText().toString()));
                rootElement.appendChild(emailElement);
            } catch (NullPointerException e) {
                Element emailElement = doc.createElement("email");
                emailElement.appendChild(doc.createTextNode(""));
                rootElement.appendChild(emailElement);
            }

            try {
                Element passwordElement = doc.createElement("password");
                passwordElement.appendChild(doc.createTextNode(password.getText().toString()));
                rootElement.appendChild(passwordElement);
            } catch (NullPointerException e) {
                Element passwordElement = doc.createElement("password");
                passwordElement.appendChild(doc.createTextNode(""));
                rootElement.appendChild(passwordElement);
            }

            try {
                // The company_id element is filled from AppConfig.userId, not from the companyName
                // field shown on screen.
                String companyIdString = AppConfig.userId;
                Element companyIdElement = doc.createElement("company_id");
                companyIdElement.appendChild(doc.createTextNode(companyIdString));
                rootElement.appendChild(companyIdElement);
            } catch (NullPointerException e) {
                Element companyIdElement = doc.createElement("company_id");
                companyIdElement.appendChild(doc.createTextNode(""));
                rootElement.appendChild(companyIdElement);
            }

            
            try {
                Element jobTitleElement = doc.createElement("job_title");
                jobTitleElement.appendChild(doc.createTextNode(jobTitle.getText().toString()));
                rootElement.appendChild(jobTitleElement);
            } catch (NullPointerException e) {
                Element jobTitleElement = doc.createElement("job_title");
                jobTitleElement.appendChild(doc.createTextNode(""));
                rootElement.appendChild(jobTitleElement);
            }
            
            try {
                Element gcmRegisterationIdElement = doc.createElement("gcm_regid");
                // Reads the registration ID that Splash_Screen copies into
                // GCMIntentService.registrationId when GCMRegistrar already has one.
                gcmRegisterationIdElement.appendChild(doc.createTextNode(GCMIntentService.registrationId));
                rootElement.appendChild(gcmRegisterationIdElement);
            } catch (NullPointerException e) {
                Element gcmRegisterationIdElement = doc.createElement("gcm_regid");
                gcmRegisterationIdElement.appendChild(doc.createTextNode(""));
                rootElement.appendChild(gcmRegisterationIdElement);
            }
            
            try {
                Element devicesOSElement = doc.createElement("devices_os");
                devicesOSElement.appendChild(doc.createTextNode("Android"));
                rootElement.appendChild(devicesOSElement);
            } catch (NullPointerException e) {
                Element devicesOSElement = doc.createElement("devices_os");
                devicesOSElement.appendChild(doc.createTextNode(""));
                rootElement.appendChild(devicesOSElement);
            }
            
            try {
                Element departmentElement = doc.createElement("department");
                departmentElement.appendChild(doc.createTextNode(department.getText().toString()));
                rootElement.appendChild(departmentElement);
            } catch (NullPointerException e) {
                Element departmentElement = doc.createElement("department");
                departmentElement.appendChild(doc.createTextNode(""));
                rootElement.appendChild(departmentElement);
            }


            // write the content into an XML string
            DOMSource source = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer;
            // Both transformer failures return the still-null xmlString, so no partial XML leaves
            // this method.
            try {
                transformer = transformerFactory.newTransformer();
                transformer.transform(source, result);
            } catch (TransformerConfigurationException e) {
                return xmlString;
            } catch (TransformerException e) {
                return xmlString;
            }
            xmlString = writer.toString();
        } catch (ParserConfigurationException e) {
            // A parser configuration failure is only printed; xmlString stays null and is returned
            // below.
            e.printStackTrace();
        }
        return xmlString;
    }

    
    /**
     * Converts the displayed birth date from the configured pattern to the server's yyyy-MM-dd
     * form; e.g. with dd-MM-yyyy the text 25-12-1990 becomes 1990-12-25. Empty text, or text that
     * fails to parse, gives an empty string.
     */
    public String formatBirthdate(){
	   	String dateText="";
	    if(!birthdate.getText().toString().equals("")){
	    		SimpleDateFormat originalFormat = new SimpleDateFormat(dateFormatPattern);
	    		SimpleDateFormat defaultServerFormat = new SimpleDateFormat("yyyy-MM-dd");
	    		Date parsed;
			try {
				// Surrounding whitespace is trimmed before parsing. SimpleDateFormat is lenient by
				// default, so an out-of-range day such as 32-01-1990 rolls over to 1990-02-01
				// instead of failing.
				parsed = originalFormat.parse(birthdate.getText().toString().trim());
				dateText = defaultServerFormat.format(parsed); 
			} catch (ParseException e) {
				e.printStackTrace();
			}
	    }
	    return dateText;
    }

	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling super.onBackPressed, so the slide animation set
		// right after finish applies to leaving this screen.
		super.finish();
		overridePendingTransition(R.anim.slide_left, R.anim.slide_right);	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the LocalDatabase opened in onCreate; the two calls are paired over the
		// activity's lifetime.
		session.close();
	}
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);  
		
		// Applied right after setContentView so that entering uses the same slide animation as
		// leaving in onBackPressed.
		overridePendingTransition(R.anim.slide_left, R.anim.slide_right);	

        session = new LocalDatabase(Sign_in.this);
        session.open();
        
        //set the date format from app config
        if(AppConfig.dateFormat.equals("d-m-Y")){
        	// Maps the three AppConfig date codes to SimpleDateFormat patterns; e.g. m-d-Y becomes
        	// MM-dd-yyyy. Any other code leaves dateFormatPattern null.
        	dateFormatPattern="dd-MM-yyyy";
        }else if(AppConfig.dateFormat.equals("Y-m-d")){
        	dateFormatPattern="yyyy-MM-dd";
        }else if(AppConfig.dateFormat.equals("m-d-Y")){
        	dateFormatPattern="MM-dd-yyyy";
        }
        
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss the spinner while the request runs.
        progressDialog.setCancelable(false);
        
        backButton = (Button)findViewById(R.id.sign_in_back);
        
        signUpButton = (Button)findViewById(R.id.sign_in);
        signUpButton.setOnClickListener(this);
        
        firstName = (EditText)findViewById(R.id.sign_in_first_name);
        lastName = (EditText)findViewById(R.id.sign_in_last_name);
        birthdate = (TextView)findViewById(R.id.sign_in_brithdate);
        birthdatePickerIcon = (ImageView)findViewById(R.id.sign_in_brith_datepicker);
        email = (EditText)findViewById(R.id.sign_in_email_id);
        password = (EditText)findViewById(R.id.sign_in_password);
        confirmPassword = (EditText)findViewById(R.id.sign_in_conform_password);
        department = (EditText)findViewById(R.id.sign_in_department);
        jobTitle = (EditText)findViewById(R.id.sign_in_company_title);
        companyName = (EditText)findViewById(R.id.sign_in_companynames);

        // Hides the soft keyboard for this window, so the form opens without it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(firstName.getWindowToken(), 0);
        
        // The company name comes from AppConfig and is shown read-only; it is not included in the
        // sign-up XML.
        companyName.setText(AppConfig.companyName);
        companyName.setEnabled(false);
        companyName.setFocusable(false);
        companyName.setClickable(false);
        
        // date picker dialog
        SignInBirthDateSetListener birthDateSetter  = new SignInBirthDateSetListener(this);
        // The text field and the icon listener both receive the same SignInBirthDateSetListener,
        // so either way of opening the picker ends in the same date-set handling.
        birthdate.setOnClickListener(new BirthDatePickerListener(this,birthDateSetter)); 
        birthdatePickerIcon.setOnClickListener(new DateFieldClickListener(this,birthDateSetter)); 
        
        //back button listener
        backButton.setOnClickListener(new BackButtonListener(this));
	}
	
	@Override
	public void onClick(View v) {
		// Validates the fields in a fixed order and stops at the first failure, so only one toast
		// appears; e.g. an empty last name together with a bad email reports only the last name.
		// Emptiness checks trim whitespace, but the match test compares the untrimmed texts.
		boolean startRequest = true;
		
		if(firstName.getText().toString().trim().equals("")){
			startRequest = false;
			Toast.makeText(getApplicationContext(), "First name is mandatory.", Toast.LENGTH_LONG).show();
		}
		if(startRequest){
			if(lastName.getText().toString().trim().equals("")){
				startRequest = false;
		    	Toast.makeText(getApplicationContext(), "Last name is mandatory.", Toast.LENGTH_LONG).show();
		    }
		}

		if(startRequest){
			if(email.getText().toString().trim().equals("")){
				startRequest = false;
		    	Toast.makeText(getApplicationContext(), "Email id is mandatory.", Toast.LENGTH_LONG).show();
		    }else{
				// Only reached with a non-empty email; the validator receives the untrimmed text.
				if ((!email.getText().toString().trim().equals("")) && ( !new EmailValidator().isValid(email.getText().toString()))) {
					startRequest = false;
					Toast.makeText(getApplicationContext(), "Email id is invalid.", Toast.LENGTH_LONG).show();
				}
			}
		}
		if(startRequest){
			if(password.getText().toString().trim().equals("")){
				startRequest = false;
		    	Toast.makeText(getApplicationContext(), "Password is mandatory.", Toast.LENGTH_LONG).show();
		    }else{
		    	// An empty confirmation is reported as a mismatch rather than as a missing field.
		    	if(confirmPassword.getText().toString().trim().equals("")){
		    		startRequest = false;
		    		Toast.makeText(getApplicationContext(), "Password does not match.", Toast.LENGTH_LONG).show();
		    	}else{
		    		if((startRequest) && (!confirmPassword.getText().toString().equals(password.getText().toString()))){
		    			startRequest = false;
		    			Toast.makeText(getApplicationContext(), "Password does not match.", Toast.LENGTH_LONG).show();
		    		}
		    	}
		    }
		}
		if(startRequest){
			// The built request XML is stored in signUpRequestXml, and a null value means building
			// failed.
			signUpRequestXml = buildSignUpXml();
			// Error markers on the fields are cleared once validation passes, before any request
			// starts.
			firstName.setError(null);
			lastName.setError(null);
			birthdate.setError(null);
			email.setError(null);
			password.setError(null);
			confirmPassword.setError(null);
        	// The worker thread is started before the dialog is shown; when XML building failed,
        	// nothing starts and no message appears.
        	if(signUpRequestXml !=null){
			    	(new Thread(this.signUpRunnable)).start();
					progressDialog.setMessage("Sending Request,Please wait...");
					progressDialog.show();
        	}
		}
	}	
	
}
