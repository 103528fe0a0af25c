/*
 * Handles every item of the slide-out menu. It makes menuSlide visible, hides the keyboard, and
 * then picks a branch by comparing the clicked view's id with each menu view in turn. Each branch
 * stores a menuAction code on the Tab and toggles the menu. Most branches act only while
 * Tab.menuOpened is true, so a tap on one of those items while the menu is closed does nothing
 * beyond showing menuSlide.
 */
package com.cybevan.contacts;

import android.view.View;

import com.cybevan.data.LocalDatabase;

class MenuClickListener implements View.OnClickListener {
	
	final Tab tab;
	
	MenuClickListener(Tab t) {
		tab = t;
	}

	public void onClick(View view) {
		Tab.menuSlide.setVisibility(android.view.View.VISIBLE);
		LocalDatabase.hideKeyboard(tab);
		// The more button is tested first and toggles without checking menuOpened, so it both
		// opens and closes the menu.
		if(view.getId() == Tab.moreButton.getId()) {
			tab.menuAction = 0;
			Tab.loadProfileImage();
			Tab.toggleMenu();
		} else if(view.getId() == tab.syncLayout.getId()) {
			// sync
			if(Tab.menuOpened) {
				Tab.toggleMenu();
				tab.menuAction = 1;
				tab.showSyncDialog();
			}
		} else if(view.getId() == tab.logoutLayout.getId()) {
			// logout
			if(Tab.menuOpened) {
				Tab.toggleMenu();
				tab.menuAction = 2;
				tab.showLogoutDialog();
			}
		} else if(view.getId() == tab.leaveCommentLayout.getId()) {
			if(Tab.menuOpened) {
				// For comments, about and settings, only the code is recorded and the menu
				// toggled; nothing else is started here.
				tab.menuAction = 3;				
				Tab.toggleMenu();
			}
		} else if(view.getId() == tab.rateAppLayout.getId()) {
			tab.menuAction = 4;			
			Tab.toggleMenu();
			tab.rateApplication();	
		} else if(view.getId() == tab.aboutUsLayout.getId()) {
			if(Tab.menuOpened) {
				tab.menuAction = 5;					
				Tab.toggleMenu();
			}
		} else if(view.getId() == tab.settingsLayout.getId()) {
			if(Tab.menuOpened) {
				tab.menuAction = 6;	
				Tab.toggleMenu();
			}
		} else if(view.getId() == tab.removeCommunityLayout.getId()) {
			if(Tab.menuOpened) {
				Tab.toggleMenu();
				tab.menuAction = 8;
				tab.showLeaveCommunityDialog();
			}
		} else {
			// Any view not matched above gets code 7, while the community entry uses 8, so the
			// codes do not follow the order of the menu.
			tab.menuAction = 7;
			Tab.toggleMenu();
		}
	}
}
