// Stand-in for the Google Maps library's CameraUpdate: a move to a camera position or a step of zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

	static final float MIN_ZOOM = 2.0f;
	static final float MAX_ZOOM = 21.0f;

	private final CameraPosition position;
	private final float zoomBy;

	CameraUpdate(CameraPosition position, float zoomBy) {
		this.position = position;
		this.zoomBy = zoomBy;
	}

	CameraPosition applyTo(CameraPosition current) {
		CameraPosition next = position != null ? position : current;
		float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom + zoomBy));
		return new CameraPosition.Builder().target(next.target).zoom(zoom).build();
	}

}
