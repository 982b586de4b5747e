/*
 * Adapts a list of city models to a ListView, one row per city showing only its name. Each row
 * view keeps a CityListViewHolder in its tag, so recycled rows skip the findViewById lookup.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.MobileModel;

import java.util.List;

class CityListAdapter extends BaseAdapter {

	final CityPickerFragment fragment;
	
	private LayoutInflater inflater;
	private List<MobileModel.CityItemModel> cities = null;

	/**
	 * The raw List is assigned unchecked, so every element must be a MobileModel.CityItemModel;
	 * otherwise getView fails on the cast.
	 */
	public CityListAdapter(CityPickerFragment fragment, Context context, List cities) {
		
		this.fragment = fragment;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are stable only while the list itself is not
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Get the data item for this position
		MobileModel.CityItemModel city = cities.get(position);

		CityListViewHolder holder = null;
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			// Inflating with a null parent means the row's layout params from the XML root are not
			// applied against the list.
			convertView = inflater.inflate(R.layout.city_list_item, null);
			holder = new CityListViewHolder(this);
			holder.cityName = (TextView) convertView.findViewById(R.id.city);

			convertView.setTag(holder);
		} else
			holder = (CityListViewHolder) convertView.getTag();

		// A recycled row still holds the previous city's text, so the name must be set on every
		// call, not only when the row is first inflated.
		holder.cityName.setText(city.CityName);

		return convertView;
	}
}
