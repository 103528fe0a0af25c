// Stand-in for the Google Maps library's CircleOptions: centre a(LatLng), radius in metres a(double), stroke colour a(int), fill colour b(int), stroke width a(float).
package com.google.android.gms.maps.model;

public final class CircleOptions {

	LatLng center;
	double radius;
	int strokeColor;
	int fillColor;
	float strokeWidth;

	public CircleOptions() {
	}

	public CircleOptions a(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions a(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions a(int color) {
		strokeColor = color;
		return this;
	}

	public CircleOptions b(int color) {
		fillColor = color;
		return this;
	}

	public CircleOptions a(float width) {
		strokeWidth = width;
		return this;
	}

}
