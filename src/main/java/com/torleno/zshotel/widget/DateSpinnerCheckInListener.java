/*
 * Copies a tap on DateSpinner's check-in list into checkInOffset without range checks, then calls
 * notifyDateChanged after the write so it sees the new value.
 */
package com.torleno.zshotel.widget;

import android.view.View;
import android.widget.AdapterView;

class DateSpinnerCheckInListener implements AdapterView.OnItemClickListener {
	final DateSpinner spinner;
	DateSpinnerCheckInListener(DateSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		spinner.checkInOffset = position;
		spinner.notifyDateChanged();
	}
}
