// Stand-in for the Google Maps library's map click listener under its obfuscated name i.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface i {
	void a(LatLng point);
}
