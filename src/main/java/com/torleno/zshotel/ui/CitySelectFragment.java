/*
 * Hosts either the city picker or the panic-buy page for one city in a child container, chosen by
 * the stored city code. The code is read from private preferences when the activity is created and
 * written back in onPause. While the code is null, the picker is shown, and a pick there (through
 * CitySelectItemClickListener) sets the code and swaps in the city's page. clearCitySelection
 * returns to the picker.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.MobileModel;
import com.torleno.zshotel.net.DataCache;

public class CitySelectFragment extends Fragment {

   /**
    * Stays null while no city is chosen; other classes in the package write it directly when a
    * city is picked.
    */
   String selectedCityCode = null;
    
    /**
     * Resolves a city code against the cached city list and shows that city's page, or shows the
     * picker when the code matches nothing, including a null code.
     */
    private void selectCity(String cityCode) {
    	Fragment fragment = null;
    	MobileModel.CityItemModel selectedCity = null;
    	int selectCityIndex = 0;
    	
    	int i = 0;
    	// The scan does not stop at the first match, so if two cities share a code, the later one
    	// and its index win. For example, matches at indexes 2 and 5 give index 5.
    	for (MobileModel.CityItemModel city : DataCache.getInstance().getAllCities()) {
    		if (city.CityCode.equals(cityCode)) {
    			selectedCity = city;
    			selectCityIndex = i;
    		}
    		i++;
    	}
    	
    	
          // The picker's item clicks go to CitySelectItemClickListener, which performs the same
          // replace in the same container.
          if (selectedCity == null) {
            fragment = new CityPickerFragment();
            ((CityPickerFragment)fragment).setItemClickListener(new CitySelectItemClickListener(this));
          }
          else {
        	  selectedCityCode = selectedCity.CityCode;
        	  fragment = PanicBuyFragment.newInstance(selectCityIndex, selectedCity);
          }        
          
          final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
          transaction.replace(R.id.panic_buy_wrapper_container, fragment);
          transaction.commit();
          
          // Running the replace at once means the new child fragment exists before this method
          // returns, instead of on a later main-thread pass.
          getChildFragmentManager().executePendingTransactions();
    }
    
    /**
     * Returns true only when a city was selected and the view was switched back to the picker.
     * Otherwise it returns false and changes nothing.
     */
    public boolean clearCitySelection() {
    	
    	if (selectedCityCode != null) {
    		selectedCityCode = null;
    		selectCity(selectedCityCode);
    		return true;
    	}
    	
    	return false;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
          super.onActivityCreated(savedInstanceState);
          
          // The preferences file and key must match those written in onPause, or the saved city is
          // lost between sessions.
          SharedPreferences settings = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
          selectedCityCode = settings.getString("SelectCityCode", null);
          
          selectCity(selectedCityCode);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
          return inflater.inflate(R.layout.panic_buy_wrapper_fragment, container, false);
    }
    
	@Override
	public void onPause() {

		SharedPreferences settings = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("SelectCityCode", selectedCityCode);
		// commit() writes synchronously, so the choice is on disk before the fragment pauses. A
		// null code removes the saved choice under the preferences API.
		editor.commit();

		super.onPause();
	}
}
