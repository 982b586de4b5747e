/*
 * Caches a grid cell's checkbox so a recycled cell skips findViewById.
 */
package com.torleno.zshotel.ui;

import android.widget.CheckBox;

final class CityViewHolder {
	final CityGridAdapter adapter;
	
    public CheckBox checkBox;
    
    CityViewHolder(CityGridAdapter adapter) {
    	this.adapter = adapter;
    }
}
