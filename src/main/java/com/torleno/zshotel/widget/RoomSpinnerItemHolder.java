/*
 * Keeps the CheckBox of one room-count row for reuse via the view tag.
 */
package com.torleno.zshotel.widget;

import android.widget.CheckBox;

final class RoomSpinnerItemHolder {
	final RoomSpinnerAdapter adapter;
	public CheckBox checkBox;
	
	RoomSpinnerItemHolder(RoomSpinnerAdapter adapter) {
		this.adapter = adapter;
	}
}
