/*
 * Lists every city from the DataCache singleton, copied into this fragment's own list in onCreate,
 * and passes row clicks to a listener supplied from outside. A call button gets a
 * CityPickerCallClickListener bound to this fragment, and any popup window held in popupWindow is
 * dismissed when the fragment pauses.
 */
package com.torleno.zshotel.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.MobileModel.CityItemModel;
import com.torleno.zshotel.net.DataCache;

import java.util.ArrayList;
import java.util.List;

public class CityPickerFragment extends Fragment {
	private ListView listView;
	private List<CityItemModel> cities = new ArrayList<CityItemModel>();
	private CityListAdapter adapter = null;
	
	private AdapterView.OnItemClickListener itemClickListener;
	
	PopupWindow popupWindow = null;
	View callDialogView = null;
	
	/**
	 * The listener is read only in onCreateView, so it must be set before the view is created to
	 * take effect.
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener l) {
		itemClickListener = l;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DataCache dataCache = DataCache.getInstance();
		cities.addAll(dataCache.getAllCities());
		adapter = new CityListAdapter(this, getActivity().getApplicationContext(), cities);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.panic_buy_redirect_fragment, container, false);
		listView = (ListView)view.findViewById(R.id.panic_buy_redirect_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		
		// Inflated without a parent and kept in callDialogView; it is not added to the fragment's
		// own layout.
		callDialogView = inflater.inflate(R.layout.call_dialog, null);
		View btn = view.findViewById(R.id.btn_call);
		btn.setOnClickListener(new CityPickerCallClickListener(this));
		
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if(popupWindow != null) {
			popupWindow.dismiss();
		}
	}
}
