// Stand-in for the Google Maps library's GoogleMap: keeps markers, circles, camera and map type, and calls the listeners set on it; no rendering.
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface InfoWindowAdapter {
		View a(Marker marker);

		View b(Marker marker);
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<CircleOptions> circles = new ArrayList<CircleOptions>();
	private CameraPosition cameraPosition = new CameraPosition.Builder()
			.target(new LatLng(0, 0)).a(CameraUpdate.MIN_ZOOM).build();
	private int mapType = MAP_TYPE_NORMAL;
	private InfoWindowAdapter infoWindowAdapter;
	private h infoWindowClickListener;
	private i mapClickListener;

	GoogleMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void a(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void a(h listener) {
		infoWindowClickListener = listener;
	}

	public void a(i listener) {
		mapClickListener = listener;
	}

	public void a(CameraUpdate update) {
		cameraPosition = update.applyTo(cameraPosition);
	}

	public void a(CircleOptions options) {
		circles.add(options);
	}

	// Removes every marker and circle.
	public void c() {
		for (Marker marker : markers) {
			marker.c();
		}
		markers.clear();
		circles.clear();
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	// A tap on the map at point.
	public void clickMap(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.a(point);
		}
	}

	// A tap on a marker: opens its info window and returns the view the adapter gives for it.
	public View clickMarker(Marker marker) {
		marker.showInfoWindow();
		if (infoWindowAdapter == null) {
			return null;
		}
		View window = infoWindowAdapter.a(marker);
		if (window == null) {
			window = infoWindowAdapter.b(marker);
		}
		return window;
	}

	// A tap on a marker's open info window.
	public void clickInfoWindow(Marker marker) {
		if (infoWindowClickListener != null && marker.isInfoWindowShown()) {
			infoWindowClickListener.a(marker);
		}
	}

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

}
