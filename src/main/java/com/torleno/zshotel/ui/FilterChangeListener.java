/*
 * Copies a filter choice (price range and brand) into the fragment's search request, reloads the
 * hotel results with it, then closes the open popup. These values are saved to preferences later,
 * in onPause.
 */
package com.torleno.zshotel.ui;

import com.torleno.zshotel.widget.OnFilterChangedListener;

class FilterChangeListener implements OnFilterChangedListener{

	final PanicBuyFragment fragment;
	
	FilterChangeListener(PanicBuyFragment frag){
		this.fragment = frag;
	}
	
	@Override
	public void onFilterChanged(int rangeFrom, int rangeTo, String brandName) {
		fragment.request.Brand = brandName;
		
		fragment.request.PriceFrom = rangeFrom;
		fragment.request.PriceTo = rangeTo;
		fragment.refreshHotelsView();
		
		if(fragment.popupWindow != null){
			fragment.popupWindow.dismiss();
		}
	}    
}
