/*
 * A map screen for contacts that runs in one of three modes, chosen from intent extras: an
 * address-search mode, a single-location detail mode, and a near-by mode that uses the device
 * location and a radius dialog. onCreate shows a loading dialog and starts a background thread
 * running run(), which waits briefly and then posts ShowNearByLayoutRunnable back to the main
 * thread. setupViews opens the database, prepares the map, and writes the chosen mode into static
 * fields of Tab, ContactGroupActivity and TabStateHelper. Helper listener and Runnable classes
 * each receive this activity, so they can read and change its fields.
 */
package com.cybevan.contacts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevan.data.ContactItem;
import com.cybevan.data.LocalDatabase;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quabetra.ReverseGeocoder;
import com.quabetra.TabStateHelper;
import com.quabetra.XmlResponseReader;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

public class SearchNearBy extends FragmentActivity implements View.OnClickListener, Runnable {

	/**
	 * Static and shared with other classes; the detail and near-by branches of setupViews replace
	 * it with a new empty list.
	 */
	public static ArrayList<ContactItem> nearbyResults = new ArrayList();
	LatLng currentPosition;
	EditText addressField;
	String imagePath;
	double currentLatitude, currentLongitude;
	double searchLatitude, searchLongitude;
	float mapZoom = 0;
	boolean isFirstRun = true;
	GoogleMap map;
	ProgressDialog loadingDialog;
	private LocationManager locationManager;
	private LocationListener locationListener;
	ArrayList<LatLng> results;
	Button satelliteButton, streetButton, zoomOutButton;
	Drawable pinDrawable;
	Double savedLatitude, savedLongitude;
	Marker tappedMarker;
	boolean isStreetMode = true;
	String address, locationName;
	LocalDatabase dbHelper;

	// Constants
	double PI = 3.14159265358979323846;

	double distance = 0;
	float radiusKm;
	double radiusMeters, parallelRadius, earthRadius;
	String latLngQuery, contactQuery;

	// Haversine distance between two points, in meters
	public static double distanceBetween(LatLng point1, LatLng point2) {
		// Mean Earth radius in kilometres; the result is scaled to metres at the end.
		double _earthRadius = 6371.0D;
		// Factor that converts degrees to radians.
		double _d2r = (Math.PI / 180D);
		double lat1 = point1.latitude;
		double lat2 = point2.latitude;
		double lon1 = point1.longitude;
		double lon2 = point2.longitude;
		double dlong = (lon2 - lon1) * _d2r;
		double dlat = (lat2 - lat1) * _d2r;
		// Haversine term. For two points one degree of latitude apart on the same meridian, dlat =
		// 0.017453 rad and a = sin²(0.0087266) ≈ 7.615e-5.
		double a = Math.pow(Math.sin(dlat / 2.0D), 2.0D) + Math.cos(lat1 * _d2r)
				* Math.cos(lat2 * _d2r) * Math.pow(Math.sin(dlong / 2.0D), 2.0D);
		// Central angle in radians; atan2 stays stable near 0 and π. In the example, c ≈ 0.017453,
		// so d ≈ 111.19 km.
		double c = 2.0D * Math.atan2(Math.sqrt(a), Math.sqrt(1.0D - a));
		double d = _earthRadius * c;

		// Converts kilometres to metres, giving about 111195 m in the example.
		return d * 1000; // meters
	}

	// initialize the MapView Settings
	private void initMap() {
		// The map is fetched only once; later calls leave an existing map untouched.
		if (map == null) {
			map = ((SupportMapFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// getMap can return null, for example when map services are unavailable, and then the
			// screen only shows a toast.
			if (map == null)
				Toast.makeText(getApplicationContext(),
						"Map could not be loaded. Please try again.",
						Toast.LENGTH_SHORT).show();
			else {
				// The built-in zoom controls are hidden; zoomInButton and zoomOutButton get their
				// own listeners in setupViews.
				map.getUiSettings().setZoomControlsEnabled(false);
				map.setInfoWindowAdapter(new BalloonInfoWindowAdapter(this));
			}
		}
	}

	/**
	 * Static results of address parsing, shared with other classes; title is set again in each
	 * setupViews branch.
	 */
	public static String foundStreet = "";
	public static String foundNeighborhood = "";
	public static String foundCity = "";
	public static String foundCountry = "";
	public static String foundState = "";
	public static String foundPostalCode = "";
	public static String title = "Near by me";

	// Setup views and operations
	public void setupViews() {
		// The database is opened before the early return, so it is open even when the map failed
		// to load.
		dbHelper = new LocalDatabase(this);
		dbHelper.open();
		initMap();
		// Without a map, initMap's toast is all this screen shows.
		if (map == null)
			return;
		satelliteButton = (Button) findViewById(R.id.change_map_type_satellite);
		streetButton = (Button) findViewById(R.id.change_map_type_no_street);
		zoomInButton = (Button) findViewById(R.id.attending_count);
		zoomOutButton = (Button) findViewById(R.id.zoom_out);
		satelliteButton.setOnClickListener(this);
		streetButton.setOnClickListener(this);
		// Runs onClick's else branch, so the map starts in normal type with the street button
		// styled as selected.
		streetButton.performClick();

		zoomInButton.setOnClickListener(new ZoomInClickListener(this));
		zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
		map.setOnInfoWindowClickListener(new NearByInfoWindowClickListener(this));

		// Without call_from_detail the near-by mode runs; with it, call_from_add picks address
		// search, otherwise a single location is shown.
		if (getIntent().getBooleanExtra("call_from_detail", false)) {
			// from add
			if (getIntent().getBooleanExtra("call_from_add", false)) {
				prefs = getSharedPreferences("coach_mark", Context.MODE_PRIVATE);
				// The coach mark appears whenever the flag is absent or false.
				if (!prefs.getBoolean("is_location_coach_mark_show", false)) {
					showLocationCoachMark();
				}
				ContactGroupActivity.queryType = 6;
				ContactGroupActivity.groupType = 5;
				Tab.isNearByMode = false;

				Tab.showListButton.setText("Set address");
				Tab.titleText.setText("Search Location");
				title = "Search Location";
				TabStateHelper.setTabMode(6);
				((LinearLayout) findViewById(R.id.address_block))
						.setVisibility(LinearLayout.VISIBLE);
				addressField = ((EditText) findViewById(R.id.address));
				Button search = (Button) findViewById(R.id.find);
				// Search starts disabled; the AddressTextWatcher, which is given this button, is
				// what can enable it.
				search.setEnabled(false);

				addressField.addTextChangedListener(new AddressTextWatcher(
						this, search));

				search.setOnClickListener(new SearchClickListener(this));

				addressField.setOnKeyListener(new EnterKeyListener(this, search));

				map.setOnMapClickListener(new MapClickListener(this));
			} else {
				// If an extra such as location is missing, trim() throws and the rest of this
				// branch is skipped silently.
				try {

					ContactGroupActivity.queryType = 2;
					ContactGroupActivity.groupType = 5;
					Tab.showListButton.setText("detail");
					Tab.titleText.setText(getIntent().getStringExtra(
							"location").trim());
					title = getIntent().getStringExtra("location");
					TabStateHelper.setTabMode(6);
					Tab.titleImage
							.setImageResource(R.drawable.default_ico_location);
					nearbyResults = new ArrayList();
					Tab.showListButton.setVisibility(Button.GONE);
					// Missing coordinates default to 0, 0.
					double lat = getIntent().getDoubleExtra("latitude", 0);
					double lng = getIntent().getDoubleExtra("longitude", 0);
					LatLng location = new LatLng(lat, lng);

					MarkerOptions marker = new MarkerOptions();
					marker.position(location);
					marker.title(getIntent().getStringExtra("name"));
					marker.snippet(getIntent().getStringExtra("address"));
					marker.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.default_address_icon));
					// Keeps the current zoom but not below 12: a camera at zoom 4 moves to 12,
					// while one at 15 stays at 15.
					float currentZoom = map.getCameraPosition().zoom;
					if (map.getCameraPosition().zoom < 12) {
						currentZoom = 12;
					}
					CameraPosition position = new CameraPosition.Builder()
							.target(location).zoom(currentZoom).build();
					map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
					// The added marker is paired with a ContactItem that carries only the
					// imagepath extra, stored in markers for later lookup.
					markers.put(map.addMarker(marker), new ContactItem(0, "", "",
							getIntent().getStringExtra("imagepath")));

				} catch (NullPointerException e) {
				}
			}

		} else {
			Detail.nearBy = false;
			ContactGroupActivity.queryType = 1;
			ContactGroupActivity.groupType = 5;
			Tab.titleText.setText("Near by me");
			Tab.backFromCriteriaButton.setText("CONTACT");
			title = "Near by me";
			TabStateHelper.setTabMode(6);
			Tab.titleImage.setImageResource(R.drawable.default_ico_near);
			Tab.showListButton.setVisibility(Button.VISIBLE);

			// Clears earlier results and resets the shared useCurrentLocation flag.
			nearbyResults = new ArrayList();
			useCurrentLocation = false;

			pinDrawable = getResources().getDrawable(
					R.drawable.default_pink_pin);

			// Get the location manager
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			locationListener = new LocationUpdateListener(this);

			// Define the criteria how to select the location provider
			Criteria criteria = new Criteria();
			// Coarse accuracy with no power limit; getBestProvider is called with enabledOnly
			// false, so it can name a disabled provider.
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
			// get the best provider (GPS or Network)
			String provider = locationManager.getBestProvider(criteria, false);

			// Updates always come from the GPS provider, every 30000 ms with no minimum distance,
			// whichever provider was picked above; onDestroy removes them.
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 30000, 0.0f, locationListener);
			// the last known location of this provider
			Location location = locationManager
					.getLastKnownLocation(provider);
			// Fallback order: the chosen provider's last fix, then GPS's last fix, then fixed
			// default coordinates. A null location throws here and switches to the fallback.
			try {
				currentPosition = new LatLng(location.getLatitude(),
						location.getLongitude());
				currentLatitude = location.getLatitude();
				currentLongitude = location.getLongitude();
			} catch (NullPointerException e) {
				// if that provider knows no location, take GPS's, else a default position
				location = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);

				if (location != null) {
					currentLatitude = location.getLatitude();
					currentLongitude = location.getLongitude();
				} else {
					currentLatitude = 23.04765;
					currentLongitude = 72.562344;
				}
				currentPosition = new LatLng(currentLatitude, currentLongitude);
			}

			// The near-by mode always opens at zoom 12, centred on the position found above.
			CameraPosition position = new CameraPosition.Builder()
					.target(currentPosition).zoom(12).build();
			map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
			// The radius dialog is built on the parent activity and cannot be cancelled, so it
			// closes only through its own buttons.
			final Dialog dialog = new Dialog(getParent(),
					R.style.dialog_theme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog);
			dialog.setCancelable(false);
			// set values for custom dialog components - text, image and button
			final EditText customRadius = (EditText) dialog
					.findViewById(R.id.custom_radius);

			Button btnOK = (Button) dialog.findViewById(R.id.comment_ok);
			final ImageView closeCommentButton = (ImageView) dialog
					.findViewById(R.id.close_comment_dialog);

			final Button homeTab = ((Button) dialog
					.findViewById(R.id.radius_for_home)),
					workTab = ((Button) dialog
							.findViewById(R.id.radius_for_work));
			// Each tab listener receives both buttons so it can restyle the pair together.
			homeTab.setOnClickListener(new HomeTabClickListener(this, homeTab,
					workTab));
			workTab.setOnClickListener(new WorkTabClickListener(this, homeTab,
					workTab));

			closeCommentButton
					.setOnClickListener(new SearchDialogClickListener(this,
							dialog));

			// The OK listener receives the radius field and the dialog it belongs to.
			btnOK.setOnClickListener(new RadiusSearchClickListener(this,
					customRadius, dialog));
			dialog.show();

			Tab.showListButton.setOnClickListener(new NearMeClickListener(
					this));

		}
	}

	public SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * show coach mark for location
	 */
	public void showLocationCoachMark() {

		// A translucent full-screen dialog, attached to the parent activity like the radius
		// dialog.
		final Dialog dialog = new Dialog(getParent(),
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.location_coach_mark);
		dialog.setCancelable(false);
		final ImageView closeButton = (ImageView) dialog
				.findViewById(R.id.close);
		final TextView autoHide = (TextView) dialog
				.findViewById(R.id.auto_hide_text);
		// The timer runs 11000 ms in total and ticks every 1000 ms; it is handed the text view and
		// the close button.
		CountDownTimer timer = new NearByAutoHideTimer(this, 11000, 1000, autoHide,
				closeButton);
		// The close listener gets both the timer and the dialog.
		closeButton.setOnClickListener(new NearByCoachMarkDismissListener(this,
				timer, dialog));
		dialog.show();
		timer.start();
	};

	@Override
	public void onBackPressed() {
		// Back is routed through the tab bar's button instead of finishing this activity.
		Tab.backFromCriteriaButton.performClick();
	}

	Button zoomInButton;

	@Override
	public void onClick(View v) {
		// Only the satellite and street buttons use this listener, so any view other than the
		// satellite button selects street mode.
		if (v.getId() == satelliteButton.getId()) {
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

			isStreetMode = false;
			satelliteButton
					.setBackgroundResource(R.drawable.default_home_background_green_1);
			streetButton
					.setBackgroundResource(R.drawable.default_work_background_gray_1);
			satelliteButton.setTextColor(Color.parseColor("#ffffff"));
			streetButton.setTextColor(Color.parseColor("#484848"));

		} else {
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			isStreetMode = true;
			satelliteButton.setTextColor(Color.parseColor("#484848"));
			streetButton.setTextColor(Color.parseColor("#ffffff"));
			streetButton
					.setBackgroundResource(R.drawable.default_work_back_ground_green_1);
			satelliteButton
					.setBackgroundResource(R.drawable.default_home_background_gray_1);

		}
	}

	/**
	 * Created in onCreate, before setupViews adds any marker.
	 */
	HashMap<Marker, ContactItem> markers;

	/* **** Loading Dialog **** */
	Handler handler;
	Thread loadingThread;

	/** Called when the Activity is being created */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		markers = new HashMap();
		// Shared tab index, set before the layout is shown.
		Tab.tabIndex = 6;

		// The progress dialog belongs to the parent activity and stays up until something
		// dismisses it.
		loadingDialog = new ProgressDialog(getParent());
		loadingDialog.setCancelable(false);
		loadingDialog.setTitle(null);
		loadingDialog.setMessage("Loading map...");

		loadingDialog.show();

		handler = new Handler();
		// The thread runs this activity's run() method.
		loadingThread = new Thread(this, "ProgressDialogThread");
		loadingThread.start();
	}

	/**
	 * Each task holds this activity so it can reach its fields when posted.
	 */
	public Runnable delayedUpdateTask = new DelayedUpdateRunnable(this);

	public Runnable dismissDialogTask = new DismissDialogRunnable(this);

	public Runnable postUpdateTask = new PostUpdateRunnable(this);

	public Runnable openRecordTask = new OpenRecordRunnable(this);

	public Runnable plotMarkersTask = new PlotMarkersRunnable(this);

	XmlResponseReader listHelper = new XmlResponseReader();
	String pendingText = null;

	/** Runs on a separate thread */
	@Override
	public void run() {
		try {
			synchronized (loadingThread) {
				// Waits on the thread's own monitor and returns after about 850 ms unless it is
				// notified or interrupted.
				loadingThread.wait(850);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// UI work has to run on the main thread, so it is posted through the handler created in
		// onCreate.
		handler.post(new ShowNearByLayoutRunnable(this));
		synchronized (loadingThread) {
			loadingThread.interrupt();
		}
	}

	Runnable locationTask = new GeocodeRunnable(this);

	Runnable addressTask = new GeocodeResultRunnable(this);

	Document xmlDoc = null;
	ReverseGeocoder parser = new ReverseGeocoder();

	Runnable addressLookupTask = new PointAddressLookupRunnable(this);

	Runnable addressMarkerTask = new AddressMarkerRunnable(this);

	/**
	 * Static flag that is reset in the near-by branch of setupViews.
	 */
	public static boolean useCurrentLocation = false;

	@Override
	protected void onDestroy() {
		// locationManager is set only in the near-by branch, so other modes skip removing updates.
		super.onDestroy();
		// GPS updates asked for in setupViews stop with the screen.
		if (locationManager != null)
			locationManager.removeUpdates(locationListener);
	}

}
