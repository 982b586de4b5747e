/*
 * Keeps the CheckBox of one picker row for reuse through the view tag.
 */
package com.torleno.zshotel.widget;

import android.widget.CheckBox;

final class PickerItemHolder {
	final PickerListAdapter adapter;
	public CheckBox checkBox;
	
	PickerItemHolder(PickerListAdapter adapter) {
		this.adapter = adapter;
	}
}
