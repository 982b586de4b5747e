/*
 * Keeps the CheckBox of one brand row so FilterBrandAdapter can reuse the view.
 */
package com.torleno.zshotel.widget;

import android.widget.CheckBox;

final class FilterBrandItemHolder {
	final FilterBrandAdapter adapter;
	public CheckBox checkBox;
	
	FilterBrandItemHolder(FilterBrandAdapter adapter) {
		this.adapter = adapter;
	}
}
