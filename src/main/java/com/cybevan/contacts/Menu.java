/*
 * Builds a translucent popup of contact search and add options and handles their clicks.
 * showPopupMenu must run first, because it sets the context, the network info and the dialog that
 * onClick uses. It reads a settings map from LocalDatabase and hides or shows each group of
 * entries by its value. A click starts the chosen activity inside ContactGroupActivity's local
 * activity manager, installs that activity's decor view as the content of
 * ContactGroupActivity.parentActivity, and then dismisses the popup.
 */
package com.cybevan.contacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.HashMap;

import com.cybevan.data.LocalDatabase;

public class Menu extends Activity implements View.OnClickListener {

	/**
	 * This is the caller's context, not this activity. The intents, the toasts and the
	 * LocationManager lookup all use it.
	 */
	Context context;
	NetworkInfo networkInfo;
	Dialog popupDialog;
	Intent launchIntent;
	LinearLayout searchByGroupLayout, searchNearByLayout, searchByLocationLayout, addNewContactLayout, importFromDeviceLayout;
	ImageView nearByIcon, locationIcon,addContactIcon;
	/**
	 * A raw map from setting name to value. Only the string "0" is treated as off.
	 */
	HashMap menuSettings;
	LocalDatabase sessionStore;
	
	/**
	 * The database is opened only to read the settings and is closed right away. Everything after
	 * that works on the map that was copied out.
	 */
	public void showPopupMenu(View v, Context context, NetworkInfo networkInfo) {

		this.networkInfo = networkInfo;
		this.context = context;
		
		
		sessionStore = new LocalDatabase(this.context);
		sessionStore.open();


		menuSettings = sessionStore.getSettingsMap();
		sessionStore.close();
		
		popupDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

		popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popupDialog.setContentView(R.layout.popup_menu);

		searchByGroupLayout = (LinearLayout)popupDialog.findViewById(R.id.search_by_group);
		searchByLocationLayout = (LinearLayout)popupDialog.findViewById(R.id.search_by_location);
		searchNearByLayout = (LinearLayout)popupDialog.findViewById(R.id.search_near_by);
		importFromDeviceLayout = (LinearLayout)popupDialog.findViewById(R.id.import_from_device);
		addNewContactLayout = (LinearLayout)popupDialog.findViewById(R.id.add_new_contact);

		addContactIcon = (ImageView)popupDialog.findViewById(R.id.ImageView05);
		nearByIcon = (ImageView)popupDialog.findViewById(R.id.ImageView02);
		locationIcon = (ImageView)popupDialog.findViewById(R.id.ImageView03);


		searchByGroupLayout.setOnClickListener(this);
		searchByLocationLayout.setOnClickListener(this);
		searchNearByLayout.setOnClickListener(this);
		importFromDeviceLayout.setOnClickListener(this);
		addNewContactLayout.setOnClickListener(this);
		
		
		// If the value is "0", the import entry, the add entry and the add icon are hidden, and
		// any other value shows them. A missing key or a null map makes get or equals throw
		// NullPointerException, which is caught, and the entries are shown. For example, {"Add
		// Contact":"0"} hides all three, while an empty map shows them.
		try{
		if(menuSettings.get("Add Contact").equals("0")){			
			importFromDeviceLayout.setVisibility(View.GONE);
			addNewContactLayout.setVisibility(View.GONE);
			addContactIcon.setVisibility(View.GONE);
			
		}else{
			importFromDeviceLayout.setVisibility(View.VISIBLE);
			addNewContactLayout.setVisibility(View.VISIBLE);
			addContactIcon.setVisibility(View.VISIBLE);
		}
		}catch(NullPointerException e){
			importFromDeviceLayout.setVisibility(View.VISIBLE);
			addNewContactLayout.setVisibility(View.VISIBLE);
			addContactIcon.setVisibility(View.VISIBLE);

		}
		
		
		// Same rule for the near-by entry and its icon: only "0" hides them, and a missing setting
		// leaves them visible.
		try{
		if(menuSettings.get("Show Near By Me in App").equals("0")){

			searchNearByLayout.setVisibility(View.GONE);
			nearByIcon.setVisibility(View.GONE);
			
		}else{
			searchNearByLayout.setVisibility(View.VISIBLE);
			nearByIcon.setVisibility(View.VISIBLE);
		}
		}catch(NullPointerException e){
			searchNearByLayout.setVisibility(View.VISIBLE);
			nearByIcon.setVisibility(View.VISIBLE);

		}
		
		// Same rule for the location search entry and its icon.
		try{
		if(menuSettings.get("By Location Search").equals("0")){
			searchByLocationLayout.setVisibility(View.GONE);
			locationIcon.setVisibility(View.GONE);
			
		}else{
			searchByLocationLayout.setVisibility(View.VISIBLE);
			locationIcon.setVisibility(View.VISIBLE);

		}
		}catch(NullPointerException e){
			searchByLocationLayout.setVisibility(View.VISIBLE);
			locationIcon.setVisibility(View.VISIBLE);

		}
		
		

		
		//if touch dialog outside
		RelativeLayout relLayout = (RelativeLayout)popupDialog.findViewById(R.id.dialog_layout);
		Button menuButton = (Button)popupDialog.findViewById(R.id.menu_button);

		// Both dismiss listeners receive this Menu, so they can reach popupDialog.
		relLayout.setOnTouchListener(new MenuTouchDismissListener(this));
		menuButton.setOnClickListener(new MenuDismissListener(this));

		popupDialog.show();

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.search_by_group:
			launchIntent = new Intent(context,Expandable_list.class);

			launchIntent.putExtra("category", "first");
			// Every case starts its activity under the same id, "ReferenceName", so each choice
			// replaces the one shown before. The returned window's decor view then becomes the
			// parent activity's content.
			v = ContactGroupActivity.localActivityManager
            .startActivity(
                    "ReferenceName",
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            .getDecorView();            
            
            ContactGroupActivity.parentActivity.setContentView(v);
            
			popupDialog.dismiss();
			
			finish();

			break;

		case R.id.search_near_by:
			
			// A null networkInfo counts as offline. The popup is dismissed in every branch before
			// a toast is shown or a screen is opened.
			if(networkInfo != null && networkInfo.isConnected()){
			popupDialog.dismiss();
			LocationManager manager = (LocationManager)context
					.getSystemService(Context.LOCATION_SERVICE);

			// Near-by search also needs the GPS provider. If it is off, only a toast is shown and
			// no activity starts.
			if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

				Toast.makeText(context, "GPS is off, please turn it on.",
						20).show();
			}
			else{
				
				launchIntent = new Intent(context,SearchNearBy.class);
				v = ContactGroupActivity.localActivityManager
                .startActivity(
                        "ReferenceName",
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .getDecorView();            
                
                ContactGroupActivity.parentActivity.setContentView(v);
			}
			}
			else{
				popupDialog.dismiss();
				Toast.makeText(context,"Internet connection is not available." , Toast.LENGTH_LONG).show();
				
			}
			// finish runs whatever the network and GPS checks decided.
			finish();


			break;

		case R.id.search_by_location:
			launchIntent = new Intent(context,SearchByLocation.class);
			v = ContactGroupActivity.localActivityManager
            .startActivity(
                    "ReferenceName",
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            .getDecorView();            
            
            ContactGroupActivity.parentActivity.setContentView(v);
            

			popupDialog.dismiss();
			finish();

			break;

		case R.id.add_new_contact:
			
			// The shared selectedFilters collection is emptied, so AddRecord opens without filters
			// left over from an earlier search.
			List.selectedFilters.clear();
			launchIntent = new Intent(context,AddRecord.class);
			
			v = ContactGroupActivity.localActivityManager
                    .startActivity("ReferenceName",
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    .getDecorView();
                
                ContactGroupActivity.parentActivity.setContentView(v);
                
                
                
                popupDialog.dismiss();
                
                finish();

			
			break;
		case R.id.import_from_device:
			
			List.selectedFilters.clear();
			launchIntent = new Intent(context,AddRecord.class);
			// The contact extra set to true is what separates importing from the device from
			// adding a new contact. This case also starts without CLEAR_TOP.
			launchIntent.putExtra("contact", true);
			v = ContactGroupActivity.localActivityManager
                    .startActivity("ReferenceName",
                            launchIntent)
                    .getDecorView();
                
                ContactGroupActivity.parentActivity.setContentView(v);
                
                
                
                // Unlike the other cases, this one dismisses the popup but does not call finish.
                popupDialog.dismiss();

			
			break;

		}
	}



}
