/*
 * Turns a tap on a room-count row into a quantity on the RoomSpinner.
 */
package com.torleno.zshotel.widget;

import android.view.View;
import android.widget.AdapterView;

class RoomSpinnerItemClickListener implements AdapterView.OnItemClickListener {
	final RoomSpinner spinner;
	
	RoomSpinnerItemClickListener(RoomSpinner spinner) {
		this.spinner = spinner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are zero-based and quantities start at one: row 0 sets 1 and row 2 sets 3.
		spinner.setQuantity(position + 1);
	}
}
