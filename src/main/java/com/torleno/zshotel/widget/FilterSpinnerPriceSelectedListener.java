/*
 * Selection-based counterpart for prices: onItemSelected stores the position in selectedPriceIndex
 * and calls notifyFilterChanged.
 */
package com.torleno.zshotel.widget;

import android.view.View;
import android.widget.AdapterView;

class FilterSpinnerPriceSelectedListener implements AdapterView.OnItemSelectedListener {
	final FilterSpinner spinner;

	FilterSpinnerPriceSelectedListener(FilterSpinner spinner) {
		this.spinner = spinner;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		spinner.selectedPriceIndex = position;
		spinner.notifyFilterChanged();
	}

	/**
	 * Losing the selection keeps the last selectedPriceIndex and sends no notification.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
