// Stand-in for the Google Maps library's UiSettings: keeps the one switch the code sets, whether the map shows its own zoom buttons.
package com.google.android.gms.maps;

public class UiSettings {

	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

}
