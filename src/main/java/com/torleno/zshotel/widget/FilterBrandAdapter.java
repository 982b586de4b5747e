/*
 * Lists hotel brands for a FilterSpinner, one spinner_list_item row per HotelBrandIndexModel,
 * labelled with its BrandName. The brand list is fixed at construction. A FilterBrandItemHolder
 * stored in each row's tag lets a recycled view be relabelled without looking up its CheckBox
 * again.
 */
package com.torleno.zshotel.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.MobileModel.HotelBrandIndexModel;

import java.util.List;

class FilterBrandAdapter extends BaseAdapter {
	final FilterSpinner spinner;
	private LayoutInflater inflater;
	private List<HotelBrandIndexModel> brands = null;
	
	/**
	 * The raw List is read back as HotelBrandIndexModel entries, so any other element type fails
	 * with ClassCastException in getItem's caller or getView.
	 */
	public FilterBrandAdapter(FilterSpinner spinner, Context context, List brands) {
		this.spinner = spinner;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.brands = brands;
	}
	
	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotelBrandIndexModel brand = brands.get(position);
		FilterBrandItemHolder holder;
		// A row is inflated and tagged with a holder once; later reuses only change the label.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.spinner_list_item, null);
			holder = new FilterBrandItemHolder(this);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.spinner_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (FilterBrandItemHolder)convertView.getTag();
		}
		holder.checkBox.setText(brand.BrandName);
		return convertView;
	}
}
