/*
 * Copies the brand and price range chosen in the filter widget into both the list request and the
 * map request, so the two modes search with the same filter. It then closes the popup and reruns
 * the search in the current mode.
 */
package com.torleno.zshotel.ui;

import com.torleno.zshotel.widget.OnFilterChangedListener;

class SearchFilterChangeListener implements OnFilterChangedListener {
	final SearchResultFragment fragment;

	SearchFilterChangeListener(SearchResultFragment fragment) {  
        this.fragment = fragment;
    }
	
	@Override
	public void onFilterChanged(int priceFrom, int priceTo, String hotelBrand) {
		fragment.mapRequest.BrandName = hotelBrand;
		fragment.listRequest.BrandName = hotelBrand;
		fragment.mapRequest.PriceFrom = priceFrom;
		fragment.listRequest.PriceFrom = priceFrom;
		
		fragment.mapRequest.PriceTo = priceTo;
		fragment.listRequest.PriceTo = priceTo;
		
		if(null != fragment.popupWindow)
			fragment.popupWindow.dismiss();
		// Runs after both requests are updated, so the new search sees the new values.
		fragment.refreshMode();
	}
	
}
