// Stand-in for the Google Maps library's Marker: title a(), snippet b(), c() hides its info window.
package com.google.android.gms.maps.model;

public final class Marker implements e {

	private final LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
	}

	public String a() {
		return title;
	}

	public String b() {
		return snippet;
	}

	public void c() {
		infoWindowShown = false;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

}
