// Stand-in for the Google Maps library's CameraUpdateFactory: newCameraPosition, and b() zooming out one level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position, 0);
	}

	public static CameraUpdate b() {
		return new CameraUpdate(null, -1);
	}

}
