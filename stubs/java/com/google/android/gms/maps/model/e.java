// Stand-in for the Google Maps library's marker type under its obfuscated name e: a() gives the title.
package com.google.android.gms.maps.model;

public interface e {
	String a();
}
