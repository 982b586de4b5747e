/*
 * Commits the city picker's choice when OK is pressed: a real city name and its coordinates are
 * copied into the fragment, which then updates the form and clears the keyword.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.torleno.zshotel.R;

class CityOkListener implements OnClickListener
{
	final SearchFragment fragment;
	
	CityOkListener(SearchFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		String cityString = fragment.citySpinner.getCity();
		// Null, empty and the loading placeholder are skipped, so a spinner that has not loaded
		// cannot become the search city.
		if (cityString != null && !cityString.isEmpty() && !cityString.equals(fragment.getString(R.string.city_spinner_loading)))
		{
			fragment.city = cityString;
			fragment.cityLatLng = fragment.citySpinner.getCityLatLng();
			fragment.onCityChosen();
		}
		// The popup closes whether or not a city was accepted.
		if (fragment.popupWindow != null) fragment.popupWindow.dismiss();
	}	
}
