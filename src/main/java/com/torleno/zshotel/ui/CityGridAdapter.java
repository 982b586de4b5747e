/*
 * Binds a list of CityItemModel entries to grid cells, each a checkbox labelled with the city
 * name. Cells are inflated once and then recycled, and a CityViewHolder kept in the view's tag
 * saves the checkbox lookup.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.MobileModel.CityItemModel;

import java.util.List;

class CityGridAdapter extends BaseAdapter {
	final PanicBuyFragment owner;
	
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list itself rather than a copy, so the grid shows the caller's changes
	 * after notifyDataSetChanged.
	 */
	private List<CityItemModel> cities = null;
	
	public CityGridAdapter(PanicBuyFragment owner, Context context, List cities) {
		this.owner = owner;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The position doubles as the id, so ids only stay stable while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CityItemModel cityItem = cities.get(position);
		CityViewHolder holder = null;
		
		// A null view means there is no recycled cell to reuse. Otherwise the holder in the tag is
		// reused and only the text is reset below.
		if(view == null){
			view = inflater.inflate(R.layout.city_grid_item, null);
			holder = new CityViewHolder(this);
			holder.checkBox = (CheckBox)view.findViewById(R.id.city);
			view.setTag(holder);
		}
		else{
			holder = (CityViewHolder)view.getTag();
		}
		
		holder.checkBox.setText(cityItem.CityName);
		
		return view;
	}
}
