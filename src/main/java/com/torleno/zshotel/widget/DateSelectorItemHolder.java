/*
 * Keeps the CheckBox of one date selector spinner row, stored in the row view's tag.
 */
package com.torleno.zshotel.widget;

import android.widget.CheckBox;

final class DateSelectorItemHolder {
	final DateSelectorSpinnerAdapter adapter;
	public CheckBox checkBox;
	
	DateSelectorItemHolder(DateSelectorSpinnerAdapter adapter) {
		this.adapter = adapter;
	}
}
