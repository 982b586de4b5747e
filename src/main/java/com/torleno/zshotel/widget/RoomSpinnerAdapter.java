/*
 * Shows a fixed list of strings for a RoomSpinner in rows inflated from spinner_list_item, each as
 * a CheckBox label. Rows are recycled through a RoomSpinnerItemHolder kept in the view tag.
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

class RoomSpinnerAdapter extends BaseAdapter {
	final RoomSpinner spinner;
	private LayoutInflater inflater;
	private List<String> items = null;
	
	/**
	 * The raw List is read back as Strings, so it must contain only String elements.
	 */
	public RoomSpinnerAdapter(RoomSpinner spinner, Context context, List items) {
		this.spinner = spinner;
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
		RoomSpinnerItemHolder holder;
		// A fresh row is inflated and tagged once; reused rows keep their holder and only get new
		// text.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.spinner_list_item, null);
			holder = new RoomSpinnerItemHolder(this);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.spinner_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (RoomSpinnerItemHolder)convertView.getTag();
		}
		holder.checkBox.setText(item);
		return convertView;
	}
}
