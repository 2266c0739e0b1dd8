// Stand-in for the maps library's Marker: one marker added to a GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {

	public final LatLng position;
	private final String title;

	/**
	 * Public constructor here; in the library, markers come from GoogleMap.addMarker.
	 */
	public Marker(MarkerOptions options) {
		this.position = options.position;
		this.title = options.title;
	}

	public String getTitle() {
		return title;
	}
}
