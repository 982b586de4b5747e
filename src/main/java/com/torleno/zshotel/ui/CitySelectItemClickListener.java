/*
 * Handles a tap in the city picker list. It records the tapped city's code on CitySelectFragment
 * and replaces the child container with that city's panic-buy page.
 */
package com.torleno.zshotel.ui;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.MobileModel;

class CitySelectItemClickListener implements AdapterView.OnItemClickListener {

	final CitySelectFragment fragment;
	
	CitySelectItemClickListener(CitySelectFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobileModel.CityItemModel selectedCity = (MobileModel.CityItemModel)parent.getItemAtPosition(position);
		
        // Setting the code here is what lets onPause save the choice and clearCitySelection later
        // return to the picker.
        fragment.selectedCityCode = selectedCity.CityCode;
        
        final FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
        // The list position is passed as the city index. It matches CitySelectFragment's index
        // only while the picker lists the cities in the cached order.
        transaction.replace(R.id.panic_buy_wrapper_container, PanicBuyFragment.newInstance(position, selectedCity));
        transaction.commit();
        
        // Forces the replace to run now, as CitySelectFragment.selectCity does.
        fragment.getChildFragmentManager().executePendingTransactions();
	}
}
