package com.cybevan.contacts;

import android.view.View;

import com.cybevan.data.LocalDatabase;

/**
 * Hides the keyboard when the background of the screen is tapped.
 */
class MainLayoutClickListener implements View.OnClickListener
{
	final AuthDetail detail;

	MainLayoutClickListener(AuthDetail detail)
	{
		this.detail = detail;
	}

	@Override
	public void onClick(View v)
	{
		// This fires only for taps that no clickable child view handles first.
		LocalDatabase.hideKeyboard(detail);
	}
}
