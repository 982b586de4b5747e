/*
 * Caches the name TextView of one city row so CityListAdapter can rebind recycled rows.
 */
package com.torleno.zshotel.ui;

import android.widget.TextView;

final class CityListViewHolder {

	final CityListAdapter adapter;
	
	CityListViewHolder(CityListAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView cityName;

}
