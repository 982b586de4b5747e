/*
 * Callback with one method, given an int key for the tapped marker.
 */
package com.torleno.zshotel.widget;

public interface OnMarkerTapListener {
	void onMarkerTapped(int markerKey);
}
