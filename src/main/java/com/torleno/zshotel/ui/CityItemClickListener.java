/*
 * Applies a city picked in the location popup's grid. The name goes into both the search request
 * and cityName, then the label and the hotel results are refreshed and the popup closed.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torleno.zshotel.model.MobileModel;

class CityItemClickListener implements AdapterView.OnItemClickListener{
	final PanicBuyFragment fragment;
	
	CityItemClickListener(PanicBuyFragment frag){
		this.fragment = frag;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobileModel.CityItemModel selectedCityItem = (MobileModel.CityItemModel)parent.getItemAtPosition(position);
		fragment.request.City = selectedCityItem.CityName;
		fragment.cityName = selectedCityItem.CityName;
		
		// The label is updated after cityName is set, because updateCityLabel reads that field.
		fragment.updateCityLabel();
		fragment.refreshHotelsView();
		
		if(fragment.popupWindow != null){
			fragment.popupWindow.dismiss();
		}
	}
}
