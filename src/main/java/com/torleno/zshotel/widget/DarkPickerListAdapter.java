/*
 * Shows a list of strings in rows inflated from picker_list_dark_item, each string becoming the
 * text of the row's CheckBox. A DarkPickerItemHolder stored as the view tag lets a recycled row
 * skip the findViewById lookup. The list is kept by reference, so setItems swaps it and clear
 * drops it.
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

public class DarkPickerListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> items = null;
	
	public DarkPickerListAdapter(Context context, List<String> items) {
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}
	
	public void clear() {
		// getCount, getItem and getView read items without a null check, so a new list must be
		// given through setItems before the list asks for rows again.
		items = null;
	}
	
	public void setItems(List<String> items) {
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
		// The row position doubles as its id, so ids change whenever the list contents shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String item = items.get(position);
		DarkPickerItemHolder holder;
		// A new row is built only when there is no view to reuse. Otherwise the holder in the tag
		// already points at its CheckBox, and only the text below is replaced.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.picker_list_dark_item, null);
			holder = new DarkPickerItemHolder(this);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.picker_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (DarkPickerItemHolder)convertView.getTag();
		}
		holder.checkBox.setText(item);
		return convertView;
	}
}
