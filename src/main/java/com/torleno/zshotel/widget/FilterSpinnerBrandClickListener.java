/*
 * A tap on a brand row puts its position into FilterSpinner.selectedBrandIndex unchanged, then
 * runs notifyFilterChanged. Tapping the current row still notifies again.
 */
package com.torleno.zshotel.widget;

import android.view.View;
import android.widget.AdapterView;

class FilterSpinnerBrandClickListener implements AdapterView.OnItemClickListener {
	final FilterSpinner spinner;
	
	FilterSpinnerBrandClickListener(FilterSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		spinner.selectedBrandIndex = position;
		spinner.notifyFilterChanged();
	}
}
