/*
 * Hosts the main tabbed screen that opens after login, along with a side menu that slides the app
 * view sideways. onCreate opens the shared LocalDatabase and finds the title-bar and menu views.
 * It then adds one tab for each feature whose setting is "1" and picks the starting tab. If the
 * network is up, it starts a background sync. Many views, flags and profile or filter values are
 * public statics, so other screens read and change them directly. toggleMenu starts the slide, and
 * onAnimationEnd finishes it and runs the menu action that was chosen.
 */
package com.cybevan.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.cybevan.data.LocalDatabase;
import com.quabetra.AppConfig;
import com.quabetra.ContactsXmlBuilder;
import com.quabetra.TabStateHelper;
import com.quabetra.ViewDebugLogger;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * It listens for its own tab changes and for the menu slide animation; its onClick is empty, so
 * menu taps go to the MenuClickListener instances set in onCreate.
 */
public class Tab extends TabActivity implements
		OnTabChangeListener, AnimationListener, OnClickListener {

	TabHost tabHost;

	ProgressDialog progressDialog;
	String syncRequestXml;

	/**
	 * currentTabIndex holds the index of the tab on screen; onCreate and onTabChanged write it,
	 * and it survives across instances because it is static.
	 */
	public static int rememberOption, currentTabIndex;

	static LocalDatabase dataHelper;
	public static boolean menuOpened = false;
	static Resources resources;

	/**
	 * Set to the newest instance in onCreate; toggleMenu passes it as the animation listener, so
	 * onCreate must have run before the menu is toggled.
	 */
	public static Tab current;
	public static int sharedNumber = 0, profileId;
	/**
	 * Every profile string starts as "" except aboutUsEnabled, password and companyKey, which stay
	 * null until onCreate reads them from the database.
	 */
	public static String aboutUsEnabled, firstName = "", lastName = "",
			birthdate = "", email = "", mobileNo = "",
			phoneHome = "", phoneWork = "", company = "",
			department = "", companyTitle = "", homeAddressLine1 = "",
			homeAddressLine2 = "", homeCity = "", homeState = "",
			homeZipcode = "", homeCountry = "", workAddressLine1 = "",
			workAddressLine2 = "", workCity = "", workState = "",
			workZipcode = "", workCountry = "",
			facebookUrl = "", linkedinUrl = "",
			twitterUrl = "", sharedTextTwentySix = "",
			sharedTextTwentySeven = "", password, companyKey;
	public static String selectedImagePath;
	public static String activeTab;
	/**
	 * Counts tabs added since the last onCreate; its value before an addTab call is the index that
	 * tab will get.
	 */
	private static int tabCount;

	public static View appView;
	static ImageView verShadow;
	public static LinearLayout topLayout;
	/**
	 * Target rectangle for appView after a slide: toggleMenu fills it, and layoutViews applies it
	 * when the animation ends.
	 */
	static Rect layoutBounds;

	/**
	 * Downloads the image at imagePath, decodes it, and saves it through LocalDatabase.saveBitmap.
	 * It returns the saved path, or null after any exception, whose message is only printed.
	 */
	String fetchImageFromUrl(String imagePath, String imageName,
			String targetFolder) {
		String filePath = null;
		try {
			URL aURL = new URL(imagePath);
			InputStream is = (InputStream) aURL.getContent();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			filePath = LocalDatabase.saveBitmap(bitmap, targetFolder, this,
					imageName);

		} catch (Exception ex) {
			System.out.println("Exc=" + ex);
		}
		return filePath;
	}

	boolean isVisible;
	String selectedTabKey, category;

	/**
	 * The label serves both as the tag suffix (for example "tabHostels") and as the indicator
	 * title; onTabChanged matches on that title text, so the labels here and there must agree.
	 */
	private void addTab(String labelId, Class<?> c, int drawableId) {
		Tab.menuOpened = false;
		TabSpec spec = tabHost.newTabSpec("tab" + labelId);
		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		TextView title = (TextView) tabIndicator
				.findViewById(R.id.title);
		title.setText(labelId);
		ImageView icon = (ImageView) tabIndicator
				.findViewById(R.id.icon);
		icon.setImageResource(drawableId);
		Intent intent = new Intent(this, c);
		// Only the "Hostels" tab gets the category, activity and query extras; the query is
		// passed through from this activity's own intent.
		if (labelId.equals("Hostels")) {
			intent.putExtra("category", "first");
			intent.putExtra("activity", 0);
			intent.putExtra("query", getIntent().getStringExtra("query"));
		}

		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
		tabCount++;
	}

	ArrayList<String> pendingNames = new ArrayList<String>();
	/**
	 * Both lists go to ContactsXmlBuilder.buildContactsXml together with dataHelper when the sync
	 * request is built.
	 */
	ArrayList pendingIds = new ArrayList();
	String imageUrl, imageDir, imageName, syncResponse;

	public boolean syncRunning = false;

	public static LinearLayout titleLayout;
	LinearLayout slideOutTitleLayout;

	LinearLayout syncLayout, leaveCommentLayout, rateAppLayout, aboutUsLayout,
			logoutLayout, settingsLayout,removeCommunityLayout;

	public static ImageView menuButton, favoriteStar, moreButton, titleImage,
			editProfileImage, bottomShadow;
	public static TextView titleText, titleNameText;
	public static Button saveCriteriaButton,
			backFromCriteriaButton, backButton, showListButton,
			addGalleryButton, addMoreGalleryButton, backFromEditProfileButton,
			saveEditProfileButton;

	/**
	 * Read by onAnimationEnd to pick the follow-up step after a slide: 1 refreshes the current tab
	 * after a sync, 3 opens comments, 5 About Us, 6 settings, and any other value does nothing. It
	 * is not reset there, so it stays in effect until it is set again.
	 */
	int menuAction;

	/**
	 * These runnables are built while the fields initialise, before onCreate, so each holds this
	 * instance before any view has been looked up.
	 */
	public Runnable cleanupTask = new CleanupDataRequest(this);
	public Runnable syncTask = new SyncUploadTask(this);
	public Runnable syncResultTask = new SyncResultHandler(this);

	Runnable syncImageTask = new SyncImageDownloadTask(this);
	Runnable profileImageTask = new ProfileRefreshTask(this);

	public static ImageView profileImage;

	public static Bitmap profileBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Tab.initialized = true;
		Tab.instance = this;
		setContentView(R.layout.activity_tab);
		overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
		// tabCount is static, so it is reset here; otherwise a recreated activity would number its
		// tabs after the old ones.
		tabCount = 0;
		current = this;
		
		// Opened here and stored statically; loadProfileImage and other callers use it without
		// reopening it.
		dataHelper = new LocalDatabase(this);
		dataHelper.open();
		
		resources = this.getResources();
		layoutBounds = new Rect();
		password=dataHelper.getUserPassword();
		companyKey=dataHelper.getCompanyAuthNo();
		// Any stored value other than 1, including failures that return another number, becomes 0.
		rememberOption = dataHelper.getRememberOption(AppConfig.userId) == 1 ? 1 : 0;
		aboutUsEnabled = dataHelper.getSettingValue("About Us", AppConfig.userId);

		tabHost = getTabHost();
		profileId = dataHelper.getUserId();

		if (Login.isFirstLaunch)
			new Thread(cleanupTask).start();

		verShadow = (ImageView) findViewById(R.id.ver_shadow);
		topLayout = (LinearLayout) findViewById(R.id.top_layout);

		int leftMargin;
		int screenWidth = getResources().getDisplayMetrics().widthPixels;

		// leftMargin is the 20% of the screen left over beside an 80% menu; on a 1080-pixel screen
		// it is 1080 - 864 = 216, which becomes topLayout's width, pinned to the right edge below
		// a 50dp top margin.
		leftMargin = screenWidth
				- (int) (((double) screenWidth * 0.8));

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				leftMargin, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		layoutParams.setMargins(
				0,
				(int) LocalDatabase.dpToPixels(50,
						getApplicationContext()), 0, 0);

		topLayout.setLayoutParams(layoutParams);
		titleNameText = (TextView) findViewById(R.id.title_name);
		profileImage = (ImageView) findViewById(R.id.profile_image);
		titleText = (TextView) findViewById(R.id.myTitle);
		menuButton = (ImageView) findViewById(R.id.menu);
		saveCriteriaButton = (Button) findViewById(R.id.save);
		backFromCriteriaButton = (Button) findViewById(R.id.back_from_criteria);
		backButton = ((Button) this.getWindow().findViewById(R.id.back));
		favoriteStar = (ImageView) findViewById(R.id.favorite_event_star);
		showListButton = (Button) findViewById(R.id.show_list);
		addGalleryButton = (Button) findViewById(R.id.add_gallery);
		moreButton = (ImageView) findViewById(R.id.more);
		titleText.setText("Hostels");
		titleImage = (ImageView) findViewById(R.id.myTitleImage);
		addMoreGalleryButton = (Button) findViewById(R.id.add_more_gallery);
		editProfileImage = (ImageView) findViewById(R.id.edit_profile);
		backFromEditProfileButton = ((Button) findViewById(R.id.back_from_edit_profile));
		saveEditProfileButton = ((Button) findViewById(R.id.save_edit_profile));
		bottomShadow = (ImageView) findViewById(R.id.bottom_shadow);
		titleLayout = (LinearLayout) findViewById(R.id.title_linearLayout);
		slideOutTitleLayout = (LinearLayout) findViewById(R.id.slide_out_title);
		syncLayout = (LinearLayout) findViewById(R.id.sync_layout);
		leaveCommentLayout = (LinearLayout) findViewById(R.id.leave_comment_layout);
		rateAppLayout = (LinearLayout) findViewById(R.id.rate_application_layout);
		aboutUsLayout = (LinearLayout) findViewById(R.id.about_us_layout);
		logoutLayout = (LinearLayout) findViewById(R.id.logout_layout);
		settingsLayout = (LinearLayout) findViewById(R.id.settings_layout);
		removeCommunityLayout=(LinearLayout) findViewById(R.id.remove_community);
		menuSlide = findViewById(R.id.menu_slide);
		appView = findViewById(R.id.app);

		// Each menu entry gets its own MenuClickListener, all of them bound to this activity.
		moreButton.setOnClickListener(new MenuClickListener(this));
		slideOutTitleLayout.setOnClickListener(new MenuClickListener(this));
		syncLayout.setOnClickListener(new MenuClickListener(this));
		leaveCommentLayout.setOnClickListener(new MenuClickListener(this));
		rateAppLayout.setOnClickListener(new MenuClickListener(this));
		aboutUsLayout.setOnClickListener(new MenuClickListener(this));
		logoutLayout.setOnClickListener(new MenuClickListener(this));
		settingsLayout.setOnClickListener(new MenuClickListener(this));
		topLayout.setOnClickListener(new MenuClickListener(this));
		removeCommunityLayout.setOnClickListener(new MenuClickListener(this));
		// Needs dataHelper, resources, profileId, titleNameText and profileImage to be set, which
		// is why it comes after the lookups above.
		Tab.loadProfileImage();

		ViewDebugLogger.dumpViewInfo("menu", this.menuSlide);
		ViewDebugLogger.dumpViewInfo("app", this.appView);

		// Throws if the setting lookup returned null; only the exact value "0" hides the About Us
		// entry.
		if (aboutUsEnabled.equals("0")) {
			aboutUsLayout.setVisibility(View.GONE);
		}

		HashMap<String, String> settingsMap = dataHelper.getSettingsMap();

		category = getIntent().getStringExtra("category");
		String defaultTab = dataHelper.getSettingValue("default_tab", AppConfig.userId);

		// Tabs are added in a fixed order, and each appears only when its setting is "1". The
		// default tab's index is tabCount read just before its addTab. Example: Contacts off,
		// Notifications and Events on, default "Events" gives Notifications index 0 and Events
		// index 1, so currentTabIndex = 1. The "Contacts" setting shows as "Hostels" and "Events"
		// as "Treks".
		if (settingsMap.get("Contacts") != null
				&& settingsMap.get("Contacts").equals("1")) {

			// If no enabled tab matches default_tab, currentTabIndex keeps its earlier static
			// value, which starts at 0.
			if (defaultTab.equals("Contacts")) {
				currentTabIndex = tabCount;
				selectedTabKey = "contact";
			}
			addTab("Hostels", ContactGroupActivity.class,
					R.drawable.default_ico_contact);
		}
		if (settingsMap.get("Notifications") != null
				&& settingsMap.get("Notifications").equals("1")) {
			if (defaultTab.equals("Notifications")) {
				selectedTabKey = "notification";
				currentTabIndex = tabCount;
			}
			addTab("Notifications", Notification.class,
					R.drawable.default_ico_notification);
		}
		if (settingsMap.get("Events") != null
				&& settingsMap.get("Events").equals("1")) {
			if (defaultTab.equals("Events")) {
				selectedTabKey = "events";
				currentTabIndex = tabCount;
			}

			addTab("Treks", Events_main_activity.class,
					R.drawable.default_ico_events);
		}
		if (settingsMap.get("My Profile") != null
				&& settingsMap.get("My Profile").equals("1")) {
			if (defaultTab.equals("My Profile")) {
				selectedTabKey = "my profile";
				currentTabIndex = tabCount;
			}
			addTab("My Profile", ProfileGroup.class,
					R.drawable.default_ico_profile);
		}

		// A current_tab of 0 cannot be told apart from a missing extra. When AuthLoginRedirectTask
		// passes 0, the default tab opens rather than index 0.
		if (this.getIntent().getIntExtra("current_tab", 0) == 0) {
			tabHost.setCurrentTab(currentTabIndex);
		} else {
			tabHost.setCurrentTab(this.getIntent()
					.getIntExtra("current_tab", 0));
			currentTabIndex = this.getIntent().getIntExtra("current_tab", 0);
			// The requested tab's key, which the sync reads to refresh the tab on screen.
			onTabChanged(null);
		}
		// Registered only after the first selection, so the setCurrentTab calls above do not reach
		// onTabChanged; the else branch calls it by hand instead.
		tabHost.setOnTabChangedListener(this);

		// The sync request XML is built before syncTask starts, so the thread reads syncRequestXml
		// already filled in.
		if (LocalDatabase.isNetworkAvailable(this)) {
			ContactsXmlBuilder contactsXmlBuilder = new ContactsXmlBuilder(
					dataHelper);
			syncRequestXml = contactsXmlBuilder.buildContactsXml(pendingNames,
					pendingIds);
			isVisible = false;
			Thread thread = new Thread(syncTask);
			thread.start();

		}
		// Set when the screen is opened from a notification tap; it removes every notification
		// this app has posted.
		if (this.getIntent().getBooleanExtra("clear_notification", false)) {
			NotificationManager notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		}
	}

	/**
	 * Static flags shared with other screens; syncPending makes onAnimationEnd refresh the current
	 * tab.
	 */
	public static boolean sharedFlagOne = false, sharedFlagTwo = false,
			sharedFlagThree = false, sharedFlagFour = false,
			sharedFlagFive = false, logoutPending = false, initialized = false,
			syncPending = false;
	public static boolean addRecordFlag, addRecordShown, detailShown,
			isNearByMode, listOpened, photoSelected, searchActive,
			showAllContacts, showFirstCategory, showGroups;
	public static Activity instance;
	public static View menuSlide;

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * tabId is ignored, which is why onCreate can pass null. The tab is identified by its
	 * indicator title, and any title other than the first three is treated as "my profile".
	 */
	@SuppressLint("NewApi")
	public void onTabChanged(String tabId) {
		currentTabIndex = tabHost.getCurrentTab();
		TextView tab = (TextView) tabHost.getTabWidget()
				.getChildAt(tabHost.getCurrentTab())
				.findViewById(R.id.title);
		if (tab.getText().toString().equals("Hostels")) {
			selectedTabKey = "contact";
			// Passes the static tabIndex, which starts at 1.
			TabStateHelper.setTabMode(tabIndex);
		} else if (tab.getText().toString().equals("Notifications")) {
			selectedTabKey = "notification";
			TabStateHelper.showNotificationTab();
		} else if (tab.getText().toString().equals("Treks")) {
			TabStateHelper.showEventsTab();
			selectedTabKey = "events";
		} else {
			selectedTabKey = "my profile";
			TabStateHelper.showProfileTab();
		}
	}

	/**
	 * Shows the stored profile image scaled into the title bar, or the default person image. A
	 * stored name of "null" or blank counts as no image. Any NullPointerException falls back to
	 * the default; for example, decodeFile returns null for a missing file, and b.getWidth then
	 * throws.
	 */
	public static void loadProfileImage() {
		try {
			String p = dataHelper.getUserProfileImage();

			titleNameText.setText(dataHelper.getUserFullName(Tab.profileId));

			if (p.trim().equals("null"))
				p = null;
			else if (p.trim().equals("")) {
				p = null;
			}

			if (p != null) {

				Bitmap b = null;
				int width = 160;
				int height = 160;

				Matrix m = new Matrix();

				int w, h;

				String storage_path = Environment.getExternalStorageDirectory()
						.toString();

				try {
					b = BitmapFactory.decodeFile(storage_path
							+ "/.CommunityEngagement/ProfileImages/" + p);
				} catch (java.lang.OutOfMemoryError ex) {
					try {
						b.recycle();
					} catch (NullPointerException ex1) {
					}

					// After an OutOfMemoryError it runs the garbage collector and tries the decode
					// once more; a second failure is not caught here.
					System.gc();
					b = BitmapFactory.decodeFile(storage_path
							+ "/.CommunityEngagement/ProfileImages/" + p);
				}

				w = b.getWidth();
				h = b.getHeight();

				// Small screens use 150x120 instead of 160x160.
				if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
					width = 150;
					height = 120;
				}

				// Adding 0f forces float division. A 480x640 image scales by 160/480 and 160/640
				// to 160x160, so the aspect ratio is not kept.
				m.postScale((width + 0f) / w, (height + 0f) / h);

				b = Bitmap.createBitmap(b, 0, 0, w, h, m, true);

				profileImage.setPadding(3, 5, 3, 5);
				profileImage.setScaleType(ScaleType.FIT_XY);

				profileImage
						.setBackgroundResource(R.drawable.default_event_category_background);
				profileImage.setImageBitmap(b);

			} else {

				profileImage
						.setBackgroundResource(R.drawable.default_event_category_background);
				profileImage.setImageResource(R.drawable.default_person);

			}
		} catch (NullPointerException ex) {

			profileImage
					.setBackgroundResource(R.drawable.default_event_category_background);
			profileImage.setImageResource(R.drawable.default_person);
		}
	}

	public static double gpsLatitude = -1, gpsLongitude = -1, gpsAccuracy = -1,
			gpsAltitude = -1;
	public static double filterHomeLatitude, filterHomeLongitude,
			filterWorkLatitude, filterWorkLongitude;
	public static String filterName, filterCompany, filterDesignation,
			filterHomeAddress, filterHomeCity, filterHomeState,
			filterHomeCountry, filterHomeZip, filterWorkAddress,
			filterWorkCity, filterWorkState, filterWorkCountry, filterWorkZip,
			filterEmail, filterPhone, filterCategory, filterGroup,
			filterKeyword, filterTag, filterNote, filterInvitee, filterStatus,
			filterType, filterDistance;
	public static Object filterSelection;

	/**
	 * Places the vertical shadow at the menu's right edge before the menu opens. It is called
	 * before menuOpened flips, so "not opened" means about to open. On a 1080-pixel screen the
	 * right margin is 1080 - 864 = 216, which puts the shadow's right edge at x = 864.
	 */
	public static void layoutMenu() {
		int screenWidth = resources.getDisplayMetrics().widthPixels;
		int x = (int) (((double) screenWidth * 0.8));

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		if (!menuOpened) {
			verShadow.setVisibility(View.VISIBLE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.setMargins(0, 0, screenWidth - x, 0);
			verShadow.setLayoutParams(layoutParams);
		} else {
			verShadow.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each step is independent, and a failure in the last two is ignored, so later steps still
	 * run.
	 */
	public void clearCachedData() {
		dataHelper.clearEventImages();

		try {
			Events_main_activity.calendar = null;
		} catch (Exception ex) {

		}

		try {
			LocalDatabase.deleteFolder(AppConfig.storageRoot + "/.CommunityEngagement/event_gallery_images");
		} catch (Exception ex) {

		}
	}

	public static int tabIndex = 1;

	// Slides the app view sideways to open or close the side menu.
	public static void toggleMenu() {
		System.out.println("onClick " + new Date());
		int appWidth = appView.getMeasuredWidth();
		int appHeight = appView.getMeasuredHeight();
		// Example: a measured width of 1000 gives menuWidth 800. Opening translates by +800 and
		// targets bounds (800, 0, 1800, height); closing translates by -800 back to (0, 0, 1000,
		// height).
		int menuWidth = (int) (((double) appView.getMeasuredWidth() * 0.8));
		layoutMenu();
		Animation animation;
		// menuOpened flips only in onAnimationEnd, so a second call during the 200 ms slide still
		// sees the old state.
		if (!menuOpened) {
			topLayout.setVisibility(View.VISIBLE);
			animation = new TranslateAnimation(0, menuWidth, 0, 0);
			menuSlide.setVisibility(View.VISIBLE);
			layoutBounds.set(menuWidth, 0, menuWidth + appWidth, appHeight);
		} else {
			topLayout.setVisibility(View.INVISIBLE);
			animation = new TranslateAnimation(0, -menuWidth, 0, 0);
			layoutBounds.set(0, 0, appWidth, appHeight);
		}
		animation.setDuration(200);
		animation.setAnimationListener(Tab.current);
		// fillAfter holds the view at its moved position until layoutViews places it there for
		// real.
		animation.setFillAfter(true);
		appView.startAnimation(animation);
	}

	/**
	 * Flips menuOpened, hides the menu once it is closed, moves appView to layoutBounds, and then
	 * runs the follow-up step chosen by menuAction.
	 */
	public void onAnimationEnd(Animation animation) {
		System.out.println("onAnimationEnd");
		ViewDebugLogger.dumpViewInfo("menu", this.menuSlide);
		ViewDebugLogger.dumpViewInfo("app", this.appView);
		menuOpened = !menuOpened;
		if (!menuOpened) {
			menuSlide.setVisibility(View.INVISIBLE);
		}
		layoutViews(menuOpened);
		switch (menuAction) {
		case 1:
			try {
				// Only the branch matching selectedTabKey clears syncPending and refreshes its
				// screen. Events picks its view by Events_main_activity.tabIndex. A
				// NullPointerException from a refresh is ignored after the flag has already been
				// cleared.
				if (syncPending) {
					if (selectedTabKey.equals("contact")) {
						syncPending = false;
						List.loadContacts();
					} else if (selectedTabKey.equals("notification")) {
						syncPending = false;
						Notification.refreshNotificationList();
					} else if (selectedTabKey.equals("events")) {
						syncPending = false;
						if (Events_main_activity.tabIndex == 0) {
							Events.reloadEvents();
						} else {
							Events_list.loadEvents();
						}
					} else if (selectedTabKey.equals("my profile")) {
						syncPending = false;
						Profile.refreshProfile();

					}
				}
			} catch (NullPointerException ex) {
			}
			break;
		case 3:
			openCommentActivity();
			break;
		case 5:
			startActivity(new Intent(this, About_us.class));
			break;
		case 6:
			startActivity(new Intent(this, Setting.class));
			break;
		default:
			break;
		}
	}

	public void onAnimationRepeat(Animation animation) {
		System.out.println("onAnimationRepeat");

	}

	public void onAnimationStart(Animation animation) {
		System.out.println("onAnimationStart");
	}

	public void onClick(View v) {

	}

	/**
	 * The view is moved before its animation is cleared, so it is already at its final place when
	 * the fill-after shift is dropped; shiftRight does not affect the result.
	 */
	void layoutViews(boolean shiftRight) {

		System.out.println("layout [" + layoutBounds.left + "," + layoutBounds.top
				+ "," + layoutBounds.right + "," + layoutBounds.bottom + "]");
		appView.layout(layoutBounds.left, layoutBounds.top, layoutBounds.right,
				layoutBounds.bottom);
		appView.clearAnimation();

	}

	/**
	 * The dialog cannot be dismissed with Back, so it closes only through No
	 * (ResetSyncFlagListener) or Yes (SyncClickListener). It reuses the same close-dialog layout
	 * as logout, relabelled.
	 */
	public void showSyncDialog() {
		final Dialog closeDialog = new Dialog(this,
				R.style.dialog_theme);
		closeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		closeDialog.setContentView(R.layout.custom_close_dialog);
		closeDialog.setCancelable(false);
		ResetSyncFlagListener cancelListener = new ResetSyncFlagListener(this,
				closeDialog);
		SyncClickListener syncListener = new SyncClickListener(this, closeDialog);
		SyncCancelListener dialogCancelListener = new SyncCancelListener(this);
		TextView titleLabel = (TextView) closeDialog
				.findViewById(R.id.login_lable);
		TextView messageLabel = (TextView) closeDialog
				.findViewById(R.id.close_application);
		titleLabel.setText("SYNCHRONIZATION");
		messageLabel.setText("Do you want to sync application?");
		Button noButton = (Button) closeDialog.findViewById(R.id.logout_no);
		Button yesButton = (Button) closeDialog.findViewById(R.id.logout_yes);
		noButton.setOnClickListener(cancelListener);
		yesButton.setOnClickListener(syncListener);
		closeDialog.setOnCancelListener(dialogCancelListener);
		closeDialog.show();
	}

	/**
	 * Opens this package's store page; if no app handles market links, the exception is swallowed
	 * and nothing happens.
	 */
	public void rateApplication() {
		Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
		Intent otherApp = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(otherApp);
		} catch (ActivityNotFoundException e) {
			// market is not installed
		}
	}

	public void openCommentActivity() {
		Intent intent_comment = new Intent(this, CommentActivity.class);
		startActivity(intent_comment);
	}

	/**
	 * logoutPending is cleared when the dialog opens. Back dismisses it, No uses
	 * DismissClickListener, and Yes uses LogoutConfirmListener.
	 */
	public void showLogoutDialog() {
		logoutPending = false;
		final Dialog closeDialog = new Dialog(this,
				R.style.dialog_theme);
		closeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		closeDialog.setContentView(R.layout.custom_close_dialog);
		closeDialog.setCancelable(true);
		DismissClickListener cancelListener = new DismissClickListener(this,
				closeDialog);
		LogoutConfirmListener logoutListener = new LogoutConfirmListener(this,
				closeDialog);
		TextView titleLabel = (TextView) closeDialog
				.findViewById(R.id.login_lable);
		TextView messageLabel = (TextView) closeDialog
				.findViewById(R.id.close_application);
		titleLabel.setText("LOGOUT");
		messageLabel
				.setText("Once you log out, you must be online to log in again. Do you really want to log out?");
		Button noButton = (Button) closeDialog.findViewById(R.id.logout_no);
		Button yesButton = (Button) closeDialog.findViewById(R.id.logout_yes);
		noButton.setOnClickListener(cancelListener);
		yesButton.setOnClickListener(logoutListener);
		closeDialog.show();
	}

	/**
	 * Same layout and cancel behaviour as the logout dialog, but Yes goes to
	 * LogoutAuthDetailListener and No to CancelClickListener; it also clears logoutPending.
	 */
	public void showLeaveCommunityDialog() {
		logoutPending = false;
		final Dialog closeDialog = new Dialog(this,
				R.style.dialog_theme);
		closeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		closeDialog.setContentView(R.layout.custom_close_dialog);
		closeDialog.setCancelable(true);
		CancelClickListener cancelListener = new CancelClickListener(this,
				closeDialog);
		LogoutAuthDetailListener logoutListener = new LogoutAuthDetailListener(
				this, closeDialog);
		TextView titleLabel = (TextView) closeDialog
				.findViewById(R.id.login_lable);
		TextView messageLabel = (TextView) closeDialog
				.findViewById(R.id.close_application);
		titleLabel.setText("LEAVE COMMUNITY");
		messageLabel
				.setText("Once you leave community, all related information will be deleted. Do you really want to leave community?");
		Button noButton = (Button) closeDialog.findViewById(R.id.logout_no);
		Button yesButton = (Button) closeDialog.findViewById(R.id.logout_yes);
		noButton.setOnClickListener(cancelListener);
		yesButton.setOnClickListener(logoutListener);
		closeDialog.show();
	}

}
