package com.cybevan.contacts;

import android.content.res.Configuration;

import java.io.File;

import com.quabetra.AppConfig;

/**
 * Runnable for downloading company images
 * Downloads company logo images based on screen resolution
 */
class CompanyImageDownloader implements Runnable {
    /**
     * Downloads the company logo into app storage, then posts the redirect to Login on the UI thread.
     */
    final Splash_Screen screen;
    
    CompanyImageDownloader(Splash_Screen splash_Screen) {
        this.screen = splash_Screen;
    }
    
    @Override
    public void run() {
        File directory = new File(AppConfig.storageRoot + "/.CommunityEngagement");
        if (!directory.exists()) {
            // The result of mkdir is ignored, and only the parent directory is created here.
            directory.mkdir();
        }
        String companyLogoFolder = AppConfig.storageRoot + "/.CommunityEngagement/CompanyImages";
        String url;
        // Uses the same size test as the parser, so the logo name matches the image folder chosen.
        if ((screen.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            url = AppConfig.baseUrl + "img/User/" + AppConfig.companyLogo;
        } else {
            url = AppConfig.baseUrl + "img/User/Small/" + AppConfig.companyLogo;
        }
        screen.downloadImage(url, companyLogoFolder, AppConfig.companyLogo);
        screen.runOnUiThread(screen.loginRedirectTask);
    }
}
