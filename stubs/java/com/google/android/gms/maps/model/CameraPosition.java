// Stand-in for the Google Maps library's CameraPosition: target a and zoom b, made with its Builder (zoom set by a(float)).
package com.google.android.gms.maps.model;

public final class CameraPosition {

	public final LatLng a;
	public final float b;

	CameraPosition(LatLng target, float zoom) {
		a = target;
		b = zoom;
	}

	public static final class Builder {

		private LatLng target;
		private float zoom;

		public Builder() {
		}

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder a(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(target, zoom);
		}

	}

}
