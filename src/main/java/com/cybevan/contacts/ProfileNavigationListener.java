/*
 * On click, starts Profile with CLEAR_TOP under the id ReferenceName in ProfileGroup's shared
 * local activity manager. Its window then becomes the content of ProfileGroup.currentActivity, the
 * same switch made after a successful update.
 */
package com.cybevan.contacts;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ProfileNavigationListener implements OnClickListener
{
	final EditProfile profile;
	
	ProfileNavigationListener(EditProfile profile)
	{
		super();
		this.profile = profile;
	}
	
	@Override
	public void onClick(View view) 
	{
		Intent intent= new Intent(profile, Profile.class);
		View profileView=ProfileGroup.localActivityManager.startActivity("ReferenceName",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	    ProfileGroup.currentActivity.setContentView(profileView);
	}
}
