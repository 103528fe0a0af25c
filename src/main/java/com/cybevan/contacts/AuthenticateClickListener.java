/*
 * Handles the authenticate tap on AuthDetail: it settles which company key to use, checks for a
 * live network connection, then starts companyDetailsFetchTask on a new thread while a spinner
 * dialog that cannot be cancelled covers the screen. In single-community mode the key is read from
 * the text field; otherwise enteredCompanyKey keeps whatever the list selection stored. An empty
 * key or no connection only shows a toast.
 */
package com.cybevan.contacts;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.cybevan.data.LocalDatabase;

class AuthenticateClickListener implements OnClickListener {
	final AuthDetail authDetail;

	AuthenticateClickListener(AuthDetail authDetail) {
		this.authDetail = authDetail;
	}

	@Override
	public void onClick(View v) {
		LocalDatabase.hideKeyboard(authDetail);

		if (authDetail.isSingleCommunity)
			authDetail.enteredCompanyKey = authDetail.communityAuthField.getText()
					.toString().trim();

		// Requires enteredCompanyKey to be non-null; a trimmed field of blanks becomes "" and
		// takes the empty-key branch.
		if (!authDetail.enteredCompanyKey.equals("")) {
			ConnectivityManager connectivityManager = (ConnectivityManager) authDetail
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				new Thread(authDetail.companyDetailsFetchTask).start();
				// A new dialog is built on every tap and stored on AuthDetail, where
				// AuthLoginRedirectTask later dismisses it.
				authDetail.progressDialog = new ProgressDialog(authDetail);
				authDetail.progressDialog.setTitle(null);
				authDetail.progressDialog
						.setMessage("Authenticating, Please wait...");
				authDetail.progressDialog.setCancelable(false);
				authDetail.progressDialog
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				authDetail.progressDialog.show();
			} else {
				Toast.makeText(authDetail.getApplicationContext(),
						"Internet connection is not available.",
						Toast.LENGTH_LONG).show();
			}
		} else {
			if (!authDetail.isSingleCommunity)
				Toast.makeText(authDetail, "Please select Company Key.",
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(authDetail, "Please enter Company key.",
						Toast.LENGTH_LONG).show();
		}
	}
}
