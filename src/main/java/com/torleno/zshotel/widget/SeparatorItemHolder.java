/*
 * Keeps the CheckBox of one row, normal or separator, built by SeparatorPickerAdapter.
 */
package com.torleno.zshotel.widget;

import android.widget.CheckBox;

final class SeparatorItemHolder {
	final SeparatorPickerAdapter adapter;
	public CheckBox checkBox;
	
	SeparatorItemHolder(SeparatorPickerAdapter adapter) {
		this.adapter = adapter;
	}
}
