/*
 * Callback passing a selected string value together with an int landmarkId.
 */
package com.torleno.zshotel.widget;

public interface ValueSelectedListener {
	void onValueSelected(String value, int landmarkId);
}
