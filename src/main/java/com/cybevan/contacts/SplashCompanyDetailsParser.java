/*
 * UI-thread step after the company details request. It parses companyDetailsReply and caches the
 * document on Splash_Screen. When a company element exists, it copies that element's fields into
 * the static AppConfig and starts companyLogoDownloadTask on a new thread. Without a company
 * element it closes the progress dialog and shows a toast that tells an Invalid status apart from
 * any other failure.
 */
package com.cybevan.contacts;

import android.content.res.Configuration;
import android.widget.Toast;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.quabetra.AppConfig;

/**
 * Runnable for parsing company details response
 * Parses XML and extracts company information
 */
class SplashCompanyDetailsParser implements Runnable {
    final Splash_Screen screen;
    
    SplashCompanyDetailsParser(Splash_Screen splash_Screen) {
        this.screen = splash_Screen;
    }
    
    @Override
    public void run() {
        try {
            screen.cachedDocument = screen.replyParser.parseXml(screen.companyDetailsReply);
            NodeList companyNodes = screen.cachedDocument.getElementsByTagName("company");
            if (companyNodes != null && companyNodes.getLength() > 0) {
                Element element = (Element) companyNodes.item(0);
                AppConfig.userId = screen.replyParser.getValue(element, "user_id");
                AppConfig.companyAuthNo = screen.replyParser.getValue(element, "company_auth_no");
                AppConfig.dateFormat = screen.replyParser.getValue(element, "date_format");
                AppConfig.companyName = screen.replyParser.getValue(element, "company_name");
                AppConfig.isPublic = screen.replyParser.getValue(element, "is_public");
                // Integer.parseInt throws on a missing or non-numeric remaining_user; the catch
                // below turns that into the generic error toast, after the earlier AppConfig
                // fields have already been overwritten.
                AppConfig.remainingUsers = Integer.parseInt(screen.replyParser.getValue(element, "remaining_user"));
                // The large screen size gets the full image, and other sizes get the mobile one.
                if ((screen.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    AppConfig.companyLogo = screen.replyParser.getValue(element, "profile_image");
                } else {
                    AppConfig.companyLogo = screen.replyParser.getValue(element, "profile_image_mob");
                }
                // Returns without dismissing the progress dialog, so the dialog stays open while
                // the logo downloads.
                new Thread(screen.companyLogoDownloadTask).start();
                return;
            }
            // This is an exact substring match, so any whitespace inside the message element sends
            // the reply to the generic toast.
            if (screen.companyDetailsReply.contains("<message><status>Invalid</status></message>")) {
                screen.progressDialog.dismiss();
                Toast.makeText(screen, "Company authentication number is invalid.", Toast.LENGTH_LONG).show();
            } else {
                screen.progressDialog.dismiss();
                Toast.makeText(screen, "Some error has occurred.Please try again.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            screen.progressDialog.dismiss();
            Toast.makeText(screen, "Some error has occurred.Please try again.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
