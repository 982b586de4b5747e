/*
 * Keeps the CheckBox of one price row so FilterPriceAdapter can reuse the view.
 */
package com.torleno.zshotel.widget;

import android.widget.CheckBox;

final class FilterPriceItemHolder {
	final FilterPriceAdapter adapter;
	public CheckBox checkBox;
	
	FilterPriceItemHolder(FilterPriceAdapter adapter) {
		this.adapter = adapter;
	}
}
