/*
 * Shows a list of strings in rows inflated from picker_list_item, each string set as a CheckBox
 * label. Unlike the other list adapters here, getCount and getItem tolerate a missing list, so
 * clear can drop it before setItems supplies another. Rows are recycled through a PickerItemHolder
 * in the view tag.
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

public class PickerListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> items = null;
	
	public PickerListAdapter(Context context, List<String> items) {
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}
	
	public void clear() {
		items = null;
	}
	
	public void setItems(List<String> items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list requests no rows and getView is not reached.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range or missing data gives null instead of an exception: with three items,
		// positions -1 and 5 both return null.
		return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String item = items.get(position);
		PickerItemHolder holder;
		// Only a new row is inflated and tagged; a recycled one reuses its holder and gets new
		// text.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.picker_list_item, null);
			holder = new PickerItemHolder(this);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.picker_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (PickerItemHolder)convertView.getTag();
		}
		holder.checkBox.setText(item);
		return convertView;
	}
}
