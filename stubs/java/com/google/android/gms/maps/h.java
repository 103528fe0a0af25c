// Stand-in for the Google Maps library's info-window click listener under its obfuscated name h.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public interface h {
	void a(Marker marker);
}
