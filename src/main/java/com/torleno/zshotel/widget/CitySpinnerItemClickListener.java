/*
 * Writes the tapped row index straight into the spinner's selectedPosition field, then calls
 * notifyCityChanged. The field is stored first, so the notification runs only after the new
 * position is in place.
 */
package com.torleno.zshotel.widget;

import android.view.View;
import android.widget.AdapterView;

class CitySpinnerItemClickListener implements AdapterView.OnItemClickListener {
	final CitySpinner spinner;
	
	CitySpinnerItemClickListener(CitySpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		spinner.selectedPosition = position;
		spinner.notifyCityChanged();
	}
}
