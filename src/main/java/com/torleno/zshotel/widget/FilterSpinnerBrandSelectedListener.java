/*
 * Selection-based counterpart for brands: onItemSelected stores the position in selectedBrandIndex
 * and calls notifyFilterChanged.
 */
package com.torleno.zshotel.widget;

import android.view.View;
import android.widget.AdapterView;

class FilterSpinnerBrandSelectedListener implements AdapterView.OnItemSelectedListener {
	final FilterSpinner spinner;

	FilterSpinnerBrandSelectedListener(FilterSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		spinner.selectedBrandIndex = position;
		spinner.notifyFilterChanged();
	}

	/**
	 * Losing the selection keeps the last selectedBrandIndex and sends no notification.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
