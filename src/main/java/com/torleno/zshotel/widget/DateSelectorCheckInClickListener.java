/*
 * Writes the tapped row's zero-based position straight into DateSelector.checkInOffset, unchecked,
 * and only then calls notifyDateChanged so that call can see the new value.
 */
package com.torleno.zshotel.widget;

import android.view.View;
import android.widget.AdapterView;

class DateSelectorCheckInClickListener implements AdapterView.OnItemClickListener {
	final DateSelector selector;
	
	DateSelectorCheckInClickListener(DateSelector selector) {
		this.selector = selector;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selector.checkInOffset = position;
		selector.notifyDateChanged();
	}
}
