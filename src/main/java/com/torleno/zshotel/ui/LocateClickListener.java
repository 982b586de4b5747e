/*
 * When clicked during a nearby search in list mode, reverse-geocodes the map request's coordinates
 * again. The result arrives asynchronously in the fragment's onRegeocodeSearched. A click in any
 * other case does nothing.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.amap.api.services.geocoder.GeocodeSearch;

class LocateClickListener implements OnClickListener {
	final SearchResultFragment fragment;

	LocateClickListener(SearchResultFragment fragment) {  
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		//刷新搜索
		if (fragment.searchNearby && 1 == fragment.viewMode) {
			
			// The GeocodeSearch is created on the first click only and then reused, with the
			// fragment registered as its listener.
			if (fragment.geocodeSearch == null) {
				fragment.geocodeSearch = new GeocodeSearch(fragment.getActivity());
				fragment.geocodeSearch.setOnGeocodeSearchListener(fragment);
			}
			
			fragment.reverseGeocode(fragment.mapRequest.Latitude, fragment.mapRequest.Longitude);
		} 	
	}
}
