/*
 * Lists price options for a FilterSpinner, one spinner_list_item row per PriceOption, labelled
 * with its Label field. The option list is fixed at construction. Each row keeps a
 * FilterPriceItemHolder in its tag, so a recycled view is relabelled without a new CheckBox
 * lookup.
 */
package com.torleno.zshotel.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.SalesModel.PriceOption;

import java.util.List;

class FilterPriceAdapter extends BaseAdapter {
	final FilterSpinner spinner;
	private LayoutInflater inflater;
	private List<PriceOption> options = null;
	
	/**
	 * The raw List is cast back to PriceOption on each read, so it must hold only PriceOption
	 * objects.
	 */
	public FilterPriceAdapter(FilterSpinner spinner, Context context, List options) {
		this.spinner = spinner;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.options = options;
	}
	
	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceOption option = options.get(position);
		FilterPriceItemHolder holder;
		// Inflation and the holder lookup happen only for brand-new rows; reused rows just get a
		// new label.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.spinner_list_item, null);
			holder = new FilterPriceItemHolder(this);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.spinner_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (FilterPriceItemHolder)convertView.getTag();
		}
		holder.checkBox.setText(option.Label);
		return convertView;
	}
}
