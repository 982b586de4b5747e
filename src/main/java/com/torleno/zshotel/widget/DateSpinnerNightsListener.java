/*
 * Copies a tap on DateSpinner's nights list into stayNightsIndex as the raw position, then calls
 * notifyDateChanged after the write so it reads the new index.
 */
package com.torleno.zshotel.widget;

import android.view.View;
import android.widget.AdapterView;

class DateSpinnerNightsListener implements AdapterView.OnItemClickListener {
	final DateSpinner spinner;
	DateSpinnerNightsListener(DateSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		spinner.stayNightsIndex = position;
		spinner.notifyDateChanged();
	}
}
