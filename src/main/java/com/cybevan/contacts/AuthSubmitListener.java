/*
 * Starts company key authentication from the submit button: after hiding the keyboard it checks
 * the key and the network, then closes the drawer, starts the fetch thread and shows a blocking
 * progress dialog. The fetch thread reads the key from detail.enteredCompanyKey, so that field is
 * set before the thread starts.
 */
package com.cybevan.contacts;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Click handler for the auth submit button. It stores the trimmed key in detail.enteredCompanyKey and
 * starts the fetch thread only when the key is non-empty and a network is connected.
 */
class AuthSubmitListener implements OnClickListener
{
	final AuthDetail detail;
	
	AuthSubmitListener(AuthDetail detail)
	{
		super();
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) 
	{
		//-----hide soft keyboard-----//
		try
        {
			InputMethodManager inputManager=(InputMethodManager)detail.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus is null when no view has focus; the empty catch then just skips
			// hiding the keyboard.
			inputManager.hideSoftInputFromWindow(detail.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
		catch(NullPointerException e)
		{
		}
		// Because of the trim, a key of only spaces counts as empty and gets the prompt toast.
		detail.enteredCompanyKey = detail.authNumberField.getText().toString().trim();
		if(!detail.enteredCompanyKey.equals(""))
		{
			ConnectivityManager connectivity = (ConnectivityManager)detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        	// getActiveNetworkInfo is null when there is no active network, so both null and
        	// disconnected lead to the no-connection toast.
        	NetworkInfo info = connectivity.getActiveNetworkInfo();
        	if(info != null && info.isConnected())
        	{
	        	detail.drawer.close();
	        	new Thread(detail.companyDetailsFetchTask).start();
				detail.progressDialog = new ProgressDialog(detail);
	    		detail.progressDialog.setTitle(null);
	    		detail.progressDialog.setMessage("Authenticating, Please wait...");
	    		// Not cancelable, so the user cannot dismiss it while the request runs.
	    		detail.progressDialog.setCancelable(false);
	    		detail.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    		detail.progressDialog.show();
        	}
        	else
        	{
        		Toast.makeText(detail.getApplicationContext(), "Internet connection is not available.", Toast.LENGTH_LONG).show();
        	}
		}
		else
		{
			Toast.makeText(detail, "Please enter Company Key.", Toast.LENGTH_LONG).show();
		}
	}
}
