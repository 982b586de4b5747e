/*
 * Forwards each city the spinner reports to the fragment, which shows it inside the picker as a
 * pending, uncommitted choice.
 */
package com.torleno.zshotel.ui;

import com.torleno.zshotel.widget.OnCitySelectedListener;

class CityChangeListener implements OnCitySelectedListener
{
	final SearchFragment fragment;
	
	CityChangeListener(SearchFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onCitySelected(String cityName)
	{
		fragment.showCityResult(cityName);
	}
}
