/*
 * Turns the company-details reply into app-wide settings: the first company element fills
 * AppConfig and starts the logo thread, while an Invalid status or any other reply closes the
 * progress dialog with a toast. It runs after the fetch thread has stored its reply, and any
 * exception, including one from a null or malformed reply, falls to the generic error toast.
 */
package com.cybevan.contacts;

import android.content.res.Configuration;
import android.widget.Toast;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.quabetra.AppConfig;

/**
 * Runs on the UI thread. It parses the server reply, copies the company fields into AppConfig, and
 * starts the logo download thread.
 */
class AuthCompanyDetailsParser implements Runnable 
{
	final AuthDetail detail;
	
	AuthCompanyDetailsParser(AuthDetail detail)
	{
		super();
		this.detail = detail;
	}
	
	@Override
	public void run() 
	{
		try 
		{
			detail.xmlDocument = detail.helper.parseXml(detail.companyDetailsReply);
			NodeList companyNodeList = detail.xmlDocument.getElementsByTagName("company");
			if(companyNodeList!=null && companyNodeList.getLength()>0)
			{
				Element element=(Element)companyNodeList.item(0);
				AppConfig.userId=detail.helper.getValue(element, "user_id");
				AppConfig.companyAuthNo=detail.helper.getValue(element, "company_auth_no");
				AppConfig.dateFormat=detail.helper.getValue(element, "date_format");
				AppConfig.companyName=detail.helper.getValue(element, "company_name");
				AppConfig.isPublic=detail.helper.getValue(element, "is_public");
				// A missing or non-numeric remaining_user throws here and lands in the catch, but
				// the fields already copied above stay set in AppConfig.
				AppConfig.remainingUsers=Integer.parseInt(detail.helper.getValue(element, "remaining_user"));
				// Only the LARGE size class picks profile_image; small, normal and xlarge screens
				// take the mobile image.
				if((detail.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
				{
					AppConfig.companyLogo=detail.helper.getValue(element,"profile_image");
				}
				else
				{
					AppConfig.companyLogo=detail.helper.getValue(element,"profile_image_mob");
				}
				// The progress dialog stays open on this path, unlike the failure paths below.
				new Thread(detail.companyLogoDownloadTask).start();
			}
			else if(detail.companyDetailsReply.contains("<message><status>Invalid</status></message>"))
			{
				detail.progressDialog.dismiss();
				Toast.makeText(detail, "Company Key is invalid.",Toast.LENGTH_LONG).show();
			}
			else
			{
				detail.progressDialog.dismiss();
				Toast.makeText(detail, "Some error has occurred.Please try again.",Toast.LENGTH_LONG).show();
			}
		} 
		catch (Exception e) 
		{
			detail.progressDialog.dismiss();
			Toast.makeText(detail, "Some error has occurred.Please try again.",Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
    }
}
