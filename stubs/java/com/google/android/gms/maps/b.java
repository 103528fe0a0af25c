// Stand-in for the Google Maps library's camera update maker under its obfuscated name b: a() zooms in one level.
package com.google.android.gms.maps;

public final class b {

	private b() {
	}

	public static CameraUpdate a() {
		return new CameraUpdate(null, 1);
	}

}
