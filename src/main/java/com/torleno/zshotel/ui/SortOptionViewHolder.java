/*
 * Caches a sort row's CheckBox so SortOptionAdapter can rebind a recycled row without looking the
 * view up again.
 */
package com.torleno.zshotel.ui;

import android.widget.CheckBox;

/**
 * 
 * View holder 
 *
 */
final class SortOptionViewHolder {
	public CheckBox checkBox;

    final SortOptionAdapter adapter;

    SortOptionViewHolder(SortOptionAdapter adapter) {  
       this.adapter = adapter;
   }
}
