// Stand-in for the maps library's GoogleMap: draws nothing, keeps the camera, info window
// adapter and markers it is given, so a screen's result can be read.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	/**
	 * These public fields exist only in this stub, for tests to read.
	 */
	public CameraUpdate camera;
	public InfoWindowAdapter infoWindowAdapter;
	public final List<Marker> markers = new ArrayList<Marker>();

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	/**
	 * The map type is ignored here, while the library switches the map's tiles.
	 */
	public final void setMapType(int type) {
	}

	public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public final void moveCamera(CameraUpdate update) {
		camera = update;
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}
}
