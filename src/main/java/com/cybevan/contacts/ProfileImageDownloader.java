package com.cybevan.contacts;

import android.content.res.Configuration;

import java.io.File;

import com.quabetra.AppConfig;

/**
 * Background worker that downloads the company logo into CompanyImages, then hands back to
 * loginRedirectTask on the UI thread.
 */
class ProfileImageDownloader implements Runnable 
{
	final AuthDetail detail;
	
	ProfileImageDownloader(AuthDetail detail)
	{
		super();
		this.detail = detail;
	}
	
	@Override
	public void run() 
	{
        File myImageDirectory= new File(AppConfig.storageRoot+"/.CommunityEngagement");
        // mkdir creates only the last path segment, so storagePath must already exist.
        if(myImageDirectory.exists()==false)
        	myImageDirectory.mkdir();
        String companyImagesLocation=AppConfig.storageRoot+"/.CommunityEngagement/CompanyImages";
        /****get url of profile image and download image***/
        String url="";
        // This must match the screen-size test in AuthCompanyDetailsParser. Large screens read from
        // "img/User/" and all others from "img/User/Small/".
        if((detail.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
	    {
        	url=AppConfig.baseUrl+"img/User/"+AppConfig.companyLogo;
	    }
        else
        {
        	url=AppConfig.baseUrl+"img/User/Small/"+AppConfig.companyLogo;
        }
        detail.downloadLogo(url, companyImagesLocation, AppConfig.companyLogo);
        detail.runOnUiThread(detail.loginRedirectTask);
    }
}
