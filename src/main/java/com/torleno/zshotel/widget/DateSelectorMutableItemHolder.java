/*
 * Holds the CheckBox of one row built by DateSelectorMutableAdapter for reuse through the view
 * tag.
 */
package com.torleno.zshotel.widget;

import android.widget.CheckBox;

final class DateSelectorMutableItemHolder {
	final DateSelectorMutableAdapter adapter;
	public CheckBox checkBox;
	
	DateSelectorMutableItemHolder(DateSelectorMutableAdapter adapter) {
		this.adapter = adapter;
	}
}
