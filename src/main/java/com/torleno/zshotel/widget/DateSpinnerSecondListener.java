package com.torleno.zshotel.widget;

import android.view.View;
import android.widget.AdapterView;

class DateSpinnerSecondListener implements AdapterView.OnItemClickListener {
	final DateSpinner spinner;
	DateSpinnerSecondListener(DateSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		spinner.stayNightsIndex = position;
		spinner.notifyDateChanged();
	}
}
