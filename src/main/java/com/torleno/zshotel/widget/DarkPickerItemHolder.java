/*
 * Holds one dark picker row's CheckBox so a recycled row view can be refilled from its tag.
 */
package com.torleno.zshotel.widget;

import android.widget.CheckBox;

final class DarkPickerItemHolder {
	final DarkPickerListAdapter adapter;
	public CheckBox checkBox;
	
	DarkPickerItemHolder(DarkPickerListAdapter adapter) {
		this.adapter = adapter;
	}
}
