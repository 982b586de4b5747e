/*
 * Callback receiving the chosen city's name as a string.
 */
package com.torleno.zshotel.widget;

public interface OnCitySelectedListener {
	void onCitySelected(String cityName);
}
