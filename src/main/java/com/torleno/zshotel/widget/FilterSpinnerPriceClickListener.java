/*
 * A tap on a price row puts its position into FilterSpinner.selectedPriceIndex unchanged, then
 * runs notifyFilterChanged. Tapping the current row still notifies again.
 */
package com.torleno.zshotel.widget;

import android.view.View;
import android.widget.AdapterView;

class FilterSpinnerPriceClickListener implements AdapterView.OnItemClickListener {
	final FilterSpinner spinner;
	
	FilterSpinnerPriceClickListener(FilterSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		spinner.selectedPriceIndex = position;
		spinner.notifyFilterChanged();
	}
}
