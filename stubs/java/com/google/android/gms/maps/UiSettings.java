// Stand-in for the Google Maps library's UiSettings: keeps the one switch the code sets through a(boolean).
package com.google.android.gms.maps;

public class UiSettings {

	private boolean enabled = true;

	UiSettings() {
	}

	public void a(boolean enabled) {
		this.enabled = enabled;
	}

}
