/*
 * Builds a picker list where some rows act as headers between groups of choices. addItem and
 * addSeparator append to one list, and addSeparator also records the new row's index in a set.
 * Those recorded indices decide each row's view type, its layout and whether it can be tapped, so
 * the list and the set must stay in step.
 */
package com.torleno.zshotel.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.torleno.zshotel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class SeparatorPickerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Holds both normal entries and separator labels in display order.
	 */
	private List<String> items = new ArrayList<String>();
	/**
	 * Indices into items that are separator rows: addItem("A"), addSeparator("B"), addItem("C")
	 * leave items as A, B, C and this set as {1}.
	 */
	private Set<Integer> separatorPositions = new TreeSet<Integer>();
	
	public SeparatorPickerAdapter(Context context) {
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public String getEntry(int position) {
		// Returns null for a position outside the list instead of throwing.
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}
	
	public void clear() {
		// Both collections are emptied together so old separator indices cannot mark items added
		// later.
		items.clear();
		separatorPositions.clear();
	}
	
	public void addItem(String item) {
		items.add(item);
		notifyDataSetChanged();
	}
	
	public void addSeparator(String item) {
		items.add(item);
		// The new entry is last, so its index is size minus one; after two earlier items that is
		// 2.
		separatorPositions.add(items.size() - 1);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Type 1 marks a separator and type 0 a normal row; getView picks the layout from this
		// value.
		return separatorPositions.contains(position) ? 1 : 0;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Separators are disabled, so only type 0 rows respond to taps.
		return getItemViewType(position) == 0;
	}
	
	@Override
	public int getViewTypeCount() {
        // Two view types keep separator and normal rows in separate recycling pools, so a reused
        // view always has the layout its position needs.
        return 2;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		SeparatorItemHolder holder;
		// The left, vertically centred gravity is applied only when a view is created. A recycled
		// view keeps it, and only its text is refreshed below.
		if(convertView == null) {
			holder = new SeparatorItemHolder(this);
			switch(type) {
			case 0:
				convertView = inflater.inflate(R.layout.picker_list_item, null);
				holder.checkBox = (CheckBox)convertView.findViewById(R.id.picker_list_item_content);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.picker_list_separator_item, null);
				// The separator layout exposes its CheckBox under the same id as a normal row, so
				// one holder field serves both types.
				holder.checkBox = (CheckBox)convertView.findViewById(R.id.picker_list_item_content);
				break;
			}
			
			// Override the gravity.
			holder.checkBox.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			convertView.setTag(holder);
		} else {
			holder = (SeparatorItemHolder)convertView.getTag();
		}
		holder.checkBox.setText(items.get(position));
		return convertView;
	}
}
