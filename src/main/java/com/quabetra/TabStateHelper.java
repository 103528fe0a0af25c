/*
 * Sets the shared title bar, held in static fields of Tab, to match the screen being shown: its
 * title text, its icon and which of its buttons are visible. showNotificationTab applies one fixed
 * state. The other methods first set what all their modes share, then switch on a mode number:
 * events read Events_main_activity.tabIndex, profile reads ProfileGroup.backAction, and setTabMode
 * takes its number as an argument. Several titles come from static state kept elsewhere
 * (currentTitle, albumName, Detail.contactName, SearchNearBy.title), so that state must be set
 * before the matching call. Tab's views must already exist, or any call fails.
 */
package com.quabetra;

import android.view.View;

import com.cybevan.contacts.Detail;
import com.cybevan.contacts.Events_main_activity;
import com.cybevan.contacts.ProfileGroup;
import com.cybevan.contacts.R;
import com.cybevan.contacts.SearchNearBy;
import com.cybevan.contacts.Tab;

public class TabStateHelper {
	/**
	 * Title used by events mode 7; it must be assigned before showEventsTab runs with that mode.
	 */
	public static String albumName = "";

	/**
	 * Only moreButton is left visible here. saveCriteriaButton is not touched, so it keeps
	 * whatever state the previous screen left it in.
	 */
	public static void showNotificationTab(){
		Tab.titleImage.setImageResource(R.drawable.default_ico_notification);
		Tab.editProfileImage.setVisibility(View.GONE);
		Tab.moreButton.setVisibility(View.VISIBLE);
		Tab.showListButton.setVisibility(View.GONE);
		Tab.addGalleryButton.setVisibility(View.GONE);
		Tab.backFromCriteriaButton.setVisibility(View.GONE);
		Tab.backButton.setVisibility(View.GONE);
		Tab.favoriteStar.setVisibility(View.GONE);
		Tab.menuButton.setVisibility(View.GONE);
		Tab.addMoreGalleryButton.setVisibility(View.GONE);
		Tab.backFromEditProfileButton.setVisibility(View.GONE);
		Tab.titleText.setText("Notifications");
		Tab.saveEditProfileButton.setVisibility(View.GONE);
		Tab.bottomShadow.setVisibility(View.INVISIBLE);
	}
	/**
	 * Modes 2 to 7 show backButton, labelled with the screen it returns to. Modes 0 and 1 produce
	 * identical states with no back button.
	 */
	public static void showEventsTab(){
		Tab.editProfileImage.setVisibility(View.GONE);
		Tab.saveCriteriaButton.setVisibility(View.GONE);
		Tab.menuButton.setVisibility(View.GONE);
		Tab.showListButton.setVisibility(View.GONE);
		Tab.backFromCriteriaButton.setVisibility(View.GONE);
		Tab.backFromEditProfileButton.setVisibility(View.GONE);
		Tab.saveEditProfileButton.setVisibility(View.GONE);
		
		// The icon is cleared first, so a tabIndex outside 0 to 7 leaves no icon. The per-mode
		// controls below keep their previous state in that case.
		Tab.titleImage.setImageResource(0);
		// tabIndex is read at call time, so it must be updated before this method runs.
		switch(Events_main_activity.tabIndex){
			case 0:
				Tab.titleImage.setImageResource(R.drawable.default_ico_events);
				Tab.titleText.setText("Treks");
				Tab.moreButton.setVisibility(View.VISIBLE);
				Tab.favoriteStar.setVisibility(View.GONE);
				Tab.backButton.setVisibility(View.GONE);
				Tab.addGalleryButton.setVisibility(View.GONE);
				Tab.addMoreGalleryButton.setVisibility(View.GONE);
				Tab.bottomShadow.setVisibility(View.INVISIBLE);
			break;
			case 1:
				Tab.titleImage.setImageResource(R.drawable.default_ico_events);
				Tab.titleText.setText("Treks");
				Tab.moreButton.setVisibility(View.VISIBLE);
				Tab.favoriteStar.setVisibility(View.GONE);
				Tab.backButton.setVisibility(View.GONE);
				Tab.addGalleryButton.setVisibility(View.GONE);
				Tab.addMoreGalleryButton.setVisibility(View.GONE);
				Tab.bottomShadow.setVisibility(View.INVISIBLE);
			break;
			
			case 2:
				Tab.titleImage.setImageResource(R.drawable.default_ico_events);
				Tab.titleText.setText("Treks");
				Tab.backButton.setText("TREKS");
				Tab.backButton.setVisibility(View.VISIBLE);
				Tab.moreButton.setVisibility(View.GONE);
				Tab.favoriteStar.setVisibility(View.GONE);
				Tab.addGalleryButton.setVisibility(View.GONE);
				Tab.addMoreGalleryButton.setVisibility(View.GONE);
				Tab.bottomShadow.setVisibility(View.INVISIBLE);
			break;
			// Detail mode is the only events mode that shows favoriteStar. Its title is
			// currentTitle exactly as stored.
			case 3:
				Tab.titleImage.setImageResource(R.drawable.default_ico_bottom_event_detail);
				Tab.titleText.setText(Events_main_activity.currentTitle);
				Tab.backButton.setText("TREKS");
				Tab.backButton.setVisibility(View.VISIBLE);
				Tab.favoriteStar.setVisibility(View.VISIBLE);
				Tab.bottomShadow.setVisibility(View.VISIBLE);
				Tab.moreButton.setVisibility(View.GONE);
				Tab.addGalleryButton.setVisibility(View.GONE);
				Tab.addMoreGalleryButton.setVisibility(View.GONE);
			break;
			// Mode 4 does not set bottomShadow, so the shadow keeps the value the previous mode
			// left. The back label is currentTitle in capitals, for example "Ridge Walk" becomes
			// "RIDGE WALK". currentTitle must be non-null, or toUpperCase throws.
			case 4:
				Tab.titleImage.setImageResource(R.drawable.default_ico_bottom_gallery);
				Tab.titleText.setText("Gallery");
				Tab.backButton.setText(Events_main_activity.currentTitle.toUpperCase());
				Tab.addGalleryButton.setVisibility(View.VISIBLE);
				Tab.backButton.setVisibility(View.VISIBLE);
				Tab.favoriteStar.setVisibility(View.GONE);
				Tab.moreButton.setVisibility(View.GONE);
				Tab.addMoreGalleryButton.setVisibility(View.GONE);
			break;
			// Mode 5 shows addMoreGalleryButton in place of addGalleryButton, and its back label
			// is fixed as "GALLERY".
			case 5:
				Tab.titleImage.setImageResource(R.drawable.default_ico_bottom_gallery);
				Tab.titleText.setText("Gallery");
				Tab.backButton.setText("GALLERY");
				Tab.bottomShadow.setVisibility(View.VISIBLE);
				Tab.backButton.setVisibility(View.VISIBLE);
				Tab.addMoreGalleryButton.setVisibility(View.VISIBLE);
				Tab.addGalleryButton.setVisibility(View.GONE);
				Tab.favoriteStar.setVisibility(View.GONE);
				Tab.moreButton.setVisibility(View.GONE);
			break;
			// Like mode 4, the back label is currentTitle in capitals, so currentTitle must be
			// non-null here too.
			case 6:
				Tab.titleImage.setImageResource(R.drawable.default_ico_bottom_review);
				Tab.titleText.setText("Review");
				Tab.backButton.setText(Events_main_activity.currentTitle.toUpperCase());
				Tab.backButton.setVisibility(View.VISIBLE);
				Tab.addMoreGalleryButton.setVisibility(View.GONE);
				Tab.addGalleryButton.setVisibility(View.GONE);
				Tab.favoriteStar.setVisibility(View.GONE);
				Tab.moreButton.setVisibility(View.GONE);
				Tab.bottomShadow.setVisibility(View.INVISIBLE);
			break;
			// albumName supplies the title, and the icon stays cleared.
			case 7:
				Tab.titleImage.setImageResource(0);
				Tab.titleText.setText(albumName);
				Tab.bottomShadow.setVisibility(View.INVISIBLE);
				Tab.backButton.setText("GALLERY");
				Tab.backButton.setVisibility(View.VISIBLE);
				Tab.addMoreGalleryButton.setVisibility(View.GONE);
				Tab.addGalleryButton.setVisibility(View.GONE);
				Tab.favoriteStar.setVisibility(View.GONE);
				Tab.moreButton.setVisibility(View.GONE);
			break;
		}
		
	}
	/**
	 * backAction 0 gives the viewing state, with the edit icon and more button. backAction 1 gives
	 * the editing state, with the save and back buttons. Any other value sets only the shared
	 * controls above, so the title and those four buttons keep their previous state.
	 */
	public static void showProfileTab(){
		Tab.titleImage.setImageResource(R.drawable.default_ico_profile);
		Tab.showListButton.setVisibility(View.GONE);
		Tab.addMoreGalleryButton.setVisibility(View.GONE);
		Tab.addGalleryButton.setVisibility(View.GONE);
		Tab.favoriteStar.setVisibility(View.GONE);
		Tab.backFromCriteriaButton.setVisibility(View.GONE);
		Tab.backButton.setVisibility(View.GONE);
		Tab.menuButton.setVisibility(View.GONE);
		Tab.saveCriteriaButton.setVisibility(View.GONE);
		Tab.bottomShadow.setVisibility(View.VISIBLE);
		switch(ProfileGroup.backAction){
			case 0:
				Tab.titleText.setText("My Profile");
				Tab.saveEditProfileButton.setVisibility(View.GONE);
				Tab.backFromEditProfileButton.setVisibility(View.GONE);
				Tab.editProfileImage.setVisibility(View.VISIBLE);
				Tab.moreButton.setVisibility(View.VISIBLE);
			break;
			case 1:
				Tab.titleText.setText("Edit Profile");
				Tab.saveEditProfileButton.setVisibility(View.VISIBLE);
				Tab.backFromEditProfileButton.setVisibility(View.VISIBLE);
				Tab.editProfileImage.setVisibility(View.GONE);
				Tab.moreButton.setVisibility(View.GONE);
			break;
		}

		
	}
	/**
	 * Hostel screens are chosen by caseNumber 1 to 6. The resets at the top only hide controls
	 * owned by the events and profile screens, so a value outside 1 to 6 leaves the title, the
	 * icon and the hostel controls unchanged.
	 */
	public static void setTabMode(int caseNumber){
		Tab.backButton.setVisibility(View.GONE);
		Tab.favoriteStar.setVisibility(View.GONE);
		Tab.addGalleryButton.setVisibility(View.GONE);
		Tab.addMoreGalleryButton.setVisibility(View.GONE);
		Tab.editProfileImage.setVisibility(View.GONE);
		Tab.saveEditProfileButton.setVisibility(View.GONE);
		Tab.backFromEditProfileButton.setVisibility(View.GONE);
		switch(caseNumber){
			// The list screen is the only hostel mode that shows menuButton and moreButton
			// together.
			case 1:
				Tab.titleText.setText("Hostels");
				Tab.titleImage.setImageResource(R.drawable.default_ico_contact);
				Tab.moreButton.setVisibility(View.VISIBLE);
				Tab.menuButton.setVisibility(View.VISIBLE);
				Tab.saveCriteriaButton.setVisibility(View.GONE);
				Tab.backFromCriteriaButton.setVisibility(View.GONE);
				Tab.showListButton.setVisibility(View.GONE);
				Tab.bottomShadow.setVisibility(View.VISIBLE);
			break;
			// This is the only mode that shows saveCriteriaButton.
			case 2:
				Tab.titleText.setText("Add Hostels");
				Tab.titleImage.setImageResource(R.drawable.default_ico_add_contact);
				Tab.backFromCriteriaButton.setText("HOSTELS");
				Tab.moreButton.setVisibility(View.GONE);
				Tab.menuButton.setVisibility(View.GONE);
				Tab.saveCriteriaButton.setVisibility(View.VISIBLE);
				Tab.backFromCriteriaButton.setVisibility(View.VISIBLE);
				Tab.showListButton.setVisibility(View.GONE);
				Tab.bottomShadow.setVisibility(View.VISIBLE);
			break;
			// The title is Detail.contactName, which must be set before this call.
			case 3:
				Tab.titleText.setText(Detail.contactName);
				Tab.titleImage.setImageResource(R.drawable.default_ico_p_detail);
				Tab.backFromCriteriaButton.setText("HOSTELS");
				Tab.moreButton.setVisibility(View.GONE);
				Tab.backFromCriteriaButton.setVisibility(View.VISIBLE);
				Tab.menuButton.setVisibility(View.GONE);
				Tab.saveCriteriaButton.setVisibility(View.GONE);
				Tab.showListButton.setVisibility(View.GONE);
				Tab.bottomShadow.setVisibility(View.INVISIBLE);
			break;
			// Modes 4 and 5 do not set saveCriteriaButton, so it keeps the state left by the
			// previous mode.
			case 4:
				Tab.titleText.setText("By Group");
				Tab.titleImage.setImageResource(R.drawable.default_ico_category);
				Tab.backFromCriteriaButton.setText("HOSTELS");
				Tab.moreButton.setVisibility(View.GONE);
				Tab.backFromCriteriaButton.setVisibility(View.VISIBLE);
				Tab.menuButton.setVisibility(View.GONE);
				Tab.showListButton.setVisibility(View.GONE);
				Tab.bottomShadow.setVisibility(View.INVISIBLE);
			break;
			case 5:
				Tab.titleText.setText("By Location");
				Tab.titleImage.setImageResource(R.drawable.default_ico_location);
				Tab.backFromCriteriaButton.setText("HOSTELS");
				Tab.moreButton.setVisibility(View.GONE);
				Tab.backFromCriteriaButton.setVisibility(View.VISIBLE);
				Tab.menuButton.setVisibility(View.GONE);
				Tab.showListButton.setVisibility(View.GONE);
				Tab.bottomShadow.setVisibility(View.INVISIBLE);
			break;
			
			
			// SearchNearBy.title is written into titleText and then read back for the checks
			// below. The branch therefore depends on that exact string, including its case.
			case 6:
				Tab.titleText.setText(SearchNearBy.title);
				Tab.moreButton.setVisibility(View.GONE);
				Tab.menuButton.setVisibility(View.GONE);
				Tab.backFromCriteriaButton.setVisibility(View.VISIBLE);
				Tab.saveCriteriaButton.setVisibility(View.GONE);
				Tab.bottomShadow.setVisibility(View.VISIBLE);
				// the title taken from SearchNearBy decides the back label and the icon
				if(Tab.titleText.getText().toString().equals("Search Location")){
					
					Tab.showListButton.setVisibility(View.GONE);
					Tab.backFromCriteriaButton.setText("ADD HOSTEL");
					Tab.titleImage.setImageResource(R.drawable.default_ico_near);
					
				}else if(Tab.titleText.getText().toString().equals("Near by me")){
					// Only the "Near by me" title shows showListButton, labelled "SHOW LIST".
					Tab.showListButton.setVisibility(View.VISIBLE);
					Tab.backFromCriteriaButton.setText("HOSTELS");
					Tab.titleImage.setImageResource(R.drawable.default_ico_near);
					Tab.showListButton.setText("SHOW LIST");
				}else {
					// Any other title lands here. The back label is Detail.contactName in
					// capitals, so contactName must be non-null, or toUpperCase throws.
					Tab.showListButton.setVisibility(View.GONE);
					Tab.backFromCriteriaButton.setText(Detail.contactName.toUpperCase());
					Tab.titleImage.setImageResource(R.drawable.default_ico_p_detail);
					
				}
				
			break;
		}
		
	}
}
