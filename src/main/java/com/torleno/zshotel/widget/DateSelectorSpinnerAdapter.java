/*
 * Shows a fixed list of strings for a DateSelector in rows inflated from spinner_list_item, each
 * string set as a CheckBox label. The list is passed once to the constructor and cannot be
 * replaced. A DateSelectorItemHolder kept in each row's tag lets recycled views be relabelled
 * directly.
 */
package com.torleno.zshotel.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.torleno.zshotel.R;

import java.util.List;

class DateSelectorSpinnerAdapter extends BaseAdapter {
	final DateSelector selector;
	private LayoutInflater inflater;
	private List<String> items = null;
	
	/**
	 * Elements of the raw List are read back as Strings, so the caller must pass only Strings.
	 */
	public DateSelectorSpinnerAdapter(DateSelector selector, Context context, List items) {
		this.selector = selector;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String item = items.get(position);
		DateSelectorItemHolder holder;
		// A recycled view already carries its holder, so only a fresh view needs inflating and a
		// CheckBox lookup.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.spinner_list_item, null);
			holder = new DateSelectorItemHolder(this);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.spinner_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (DateSelectorItemHolder)convertView.getTag();
		}
		holder.checkBox.setText(item);
		return convertView;
	}
}
