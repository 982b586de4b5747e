/*
 * Writes the tapped row's zero-based position unchanged into DateSelector.stayNightsIndex, then
 * calls notifyDateChanged, so that call can see the new index.
 */
package com.torleno.zshotel.widget;

import android.view.View;
import android.widget.AdapterView;

class DateSelectorNightsClickListener implements AdapterView.OnItemClickListener {
	final DateSelector selector;
	
	DateSelectorNightsClickListener(DateSelector selector) {
		this.selector = selector;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selector.stayNightsIndex = position;
		selector.notifyDateChanged();
	}
}
