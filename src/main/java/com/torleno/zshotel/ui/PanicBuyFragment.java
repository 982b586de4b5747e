/*
 * Hosts the hotel search screen, showing results as either a list or a map child fragment and
 * driving both from one shared SalesIndexRequest. The helper listener classes read and write its
 * package fields (request, mode, cityName, popupWindow and the popup views) and call back into
 * updateCityLabel, updateHotelsFragment and refreshHotelsView. onCreate builds the request from
 * arguments and saved preferences. onCreateView inflates the layout and three popup views and
 * wires their listeners. onStart shows the label and the child fragment, and onPause closes any
 * popup and saves the filter state.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.MobileModel;
import com.torleno.zshotel.model.SalesModel;
import com.torleno.zshotel.widget.FilterSpinner;
import com.torleno.zshotel.widget.OnFilterChangedListener;

import java.util.ArrayList;
import java.util.List;

public class PanicBuyFragment extends Fragment {
	/**
	 * Static, so the requests of every instance are inner instances of this one model.
	 */
	private static SalesModel salesModel = new SalesModel();
	/**
	 * Mode 1 shows the hotel list and any other value shows the map; it is reloaded from
	 * preferences in onCreate.
	 */
	int mode = 1;
	SalesModel.SalesIndexRequest request = null;
	
	/**
	 * Only one popup is tracked: each opening listener replaces this field, and the dismiss
	 * listeners and onPause close whichever is current.
	 */
	PopupWindow popupWindow = null;
	View navbarView = null;
	
	View callDialogView = null;
	View locationView = null;
	
	private List<MobileModel.CityItemModel> cities = new ArrayList<MobileModel.CityItemModel>();
	
	private CityGridAdapter cityAdapter = null;
	View filterView = null;
	
	/**
	 * Position of the starting city in the grid, taken from the arguments; it must be a valid
	 * index into the cached cities.
	 */
	private int selectedIndex = 0;
	
	String cityName = null;
	
	static PanicBuyFragment newInstance(int index, MobileModel.CityItemModel city) {
		PanicBuyFragment f = new PanicBuyFragment();

		Bundle args = new Bundle();
		args.putString("name", city.CityName);
		args.putFloat("lat", city.Latitude);
		args.putFloat("lng", city.Longitude);
		// The same coordinates are stored twice, as floats and as doubles, under separate keys.
		args.putDouble("myLat", city.Latitude);
		args.putDouble("myLng", city.Longitude);
		args.putInt("index", index);

		f.setArguments(args);

		return f;
	}
	
	final void updateCityLabel(){
		View v = getView();
		TextView cityLabel = (TextView)v.findViewById(R.id.city_result);
		cityLabel.setText(cityName);
	}
	
	/**
	 * Replaces the child fragment with a new list or map fragment for the current mode.
	 * executePendingTransactions runs the replace at once, so refreshHotelsView can find the new
	 * child straight away.
	 */
	final void updateHotelsFragment(){
		View v = getView();
		ImageButton btnMode = (ImageButton)v.findViewById(R.id.btn_mode);
	
		if(1 == this.mode){
			btnMode.setImageResource(R.drawable.imgbtn_map_drawable);
			
			HotelListFragment fragment = new HotelListFragment();
			
			fragment.setRequest(request, getActivity().getApplicationContext());

		    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		    
		    transaction.replace(R.id.hotels_container, fragment);
		    transaction.commit();

		    getChildFragmentManager().executePendingTransactions();
		}else{
			btnMode.setImageResource(R.drawable.imgbtn_list_drawable);

			HotelMapFragment fragment = new HotelMapFragment();

			fragment.setRequest(request, getActivity().getApplicationContext());

		    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		    
		    transaction.replace(R.id.hotels_container, fragment);
		    transaction.commit();

		    getChildFragmentManager().executePendingTransactions();
		}
	}
	
	/**
	 * Reloads the existing child instead of replacing it. The cast expects the child that
	 * updateHotelsFragment installed for the same mode, so mode must not change between the two
	 * calls without a replace.
	 */
	final void refreshHotelsView(){		
		ImageButton btnMode = (ImageButton)getActivity().findViewById(R.id.btn_mode);
		
		if(1 == mode){	
			btnMode.setImageResource(R.drawable.imgbtn_map_drawable);
			
			HotelListFragment fragment = (HotelListFragment)getChildFragmentManager().findFragmentById(R.id.hotels_container);
		    
			fragment.reloadHotels(request, getActivity().getApplicationContext());
		}
		else{
			btnMode.setImageResource(R.drawable.imgbtn_list_drawable);
			HotelMapFragment fragment = (HotelMapFragment)getChildFragmentManager().findFragmentById(R.id.hotels_container);

			fragment.reloadHotels(request, getActivity().getApplicationContext());
		} 
	}
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
	 super.onCreate(savedInstanceState);  
	        
	 request = salesModel.new SalesIndexRequest();
	 // Defaults when nothing is saved are list mode, no brand, and a price range of 0 to 3000.
	 final SharedPreferences settings = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
     mode = settings.getInt("PanicBuyMode", 1);     
     request.Brand = settings.getString("PanicBuyBrand", null);
     request.PriceFrom = settings.getInt("PanicBuyPriceFrom", 0);
     request.PriceTo = settings.getInt("PanicBuyPriceTo", 3000);
     
     // Without arguments, the city falls back to a fixed default and the grid selection to index
     // 0.
     request.City = getArguments() != null ? getArguments().getString("name") : "广州";
     request.DistanceLimit = 3000;
     
     selectedIndex = getArguments() != null ? getArguments().getInt("index") : 0;
     
     // The user id comes from the app-wide session and is read once, when the fragment is created.
     request.UserId = UserSession.getInstance(getActivity().getApplicationContext()).getUserId();     
	}  
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.panic_buy_fragment, container, false);
		
		
		navbarView = layout.findViewById(R.id.navbar);
		
		View modeBtn = layout.findViewById(R.id.btn_mode);
		modeBtn.setOnClickListener(new ModeToggleClickListener(this));
		
		locationView = inflater.inflate(R.layout.location_spinner, null);
		
		// city grid shown in the location popup
		GridView spinnerCity = (GridView)locationView.findViewById(R.id.spinner_location);
		// The city list is refilled from the cache each time the view is created, so it is cleared
		// first to avoid duplicates.
		com.torleno.zshotel.net.DataCache cache = com.torleno.zshotel.net.DataCache.getInstance();
		cities.clear();
		cities.addAll(cache.getAllCities());
		
		cityAdapter = new CityGridAdapter(this, getActivity().getApplicationContext(), cities);
		spinnerCity.setAdapter(cityAdapter);
		spinnerCity.setOnItemClickListener(new CityItemClickListener(this));
		
		// The call is limited to Honeycomb or newer and wrapped in a catch, so if it fails the
		// grid simply shows no checked item.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    // setItemChecked is looked up by reflection
		    try {
		        java.lang.reflect.Method method = GridView.class.getMethod("setItemChecked", int.class, boolean.class);
		        method.invoke(spinnerCity, selectedIndex, true);
		    }
		    catch (Exception e) {e.printStackTrace();}
		}
		
		// cityName starts as the grid's item at selectedIndex; an index past the end of the list
		// would fail here.
		MobileModel.CityItemModel selectedCityItem = (MobileModel.CityItemModel) cityAdapter.getItem(selectedIndex);		
		cityName = selectedCityItem.CityName;
		
		View btnLocation = layout.findViewById(R.id.btn_location);
		btnLocation.setOnClickListener(new LocationPopupClickListener(this));		
		
		
		filterView = inflater.inflate(R.layout.filter_spinner, null);
		
		FilterSpinner fltSpinner = (FilterSpinner)filterView.findViewById(R.id.spinner_filter);
		OnFilterChangedListener listener = new FilterChangeListener(this);				 
		fltSpinner.setOnFilterChangeListener(listener);
		
		View dismiss = filterView.findViewById(R.id.bg_window);
		dismiss.setOnClickListener(new DismissPopupClickListener(this));
		
		View btnPriceRangeFilter = layout.findViewById(R.id.btn_panic_buy_filter);
		btnPriceRangeFilter.setOnClickListener(new FilterPopupClickListener(this));
		
		callDialogView = inflater.inflate(R.layout.call_dialog, null);
		View btnCall = layout.findViewById(R.id.btn_call);
		btnCall.setOnClickListener(new CallDialogClickListener(this));
		
		View dismissLocation = locationView.findViewById(R.id.bg_window);
		dismissLocation.setOnClickListener(new LocationDismissClickListener(this));
				
		
		
		// This is the same bg_window view as the filter dismiss above, so this listener replaces the earlier
		// one.
		View dismissFilter = filterView.findViewById(R.id.bg_window);
		dismissFilter.setOnClickListener(new FilterDismissClickListener(this));
		
		return layout;
	}
	
    @Override
    public void onPause() {
    	// The popup is closed here so it is not left attached once the fragment pauses.
    	if(popupWindow != null){    		
    		popupWindow.dismiss();
    	}
    	
        final SharedPreferences settings = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("PanicBuyMode", this.mode);        
        editor.putString("PanicBuyBrand", request.Brand);
        editor.putInt("PanicBuyPriceFrom", request.PriceFrom);
        editor.putInt("PanicBuyPriceTo", request.PriceTo);
        
        // commit writes synchronously; the saved mode and filters are read back in the next
        // onCreate.
        editor.commit();

        super.onPause();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Both run on every start, so returning to the fragment rebuilds the child fragment from
        // the current request.
        updateCityLabel();
        updateHotelsFragment();
    }
}
