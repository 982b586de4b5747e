package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.CheckBox;

class OrderFilterCheckListener implements View.OnClickListener {
	final OrderActivity activity;
	OrderFilterCheckListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		
		// Un-check both radios when user click either
		
		// Determine current order type by check state and trigger data fetching accordingly
		int newOrderType = 0;
		
		// Both boxes are cleared and then the clicked one is rechecked, so they act as a radio
		// pair and one always stays checked.
		activity.normalTypeCheck.setChecked(false);
		activity.contractTypeCheck.setChecked(false);
		
		CheckBox clickedRadio = (CheckBox) view;
		clickedRadio.setChecked(true);
		newOrderType = clickedRadio == activity.contractTypeCheck ? 1 : 0;
		
		// Clicking the current type reloads nothing. Type 1 is contract and 0 is normal.
		if (newOrderType != activity.orderType) {

			activity.orderType = newOrderType;

			// Rebind the data on UI
			activity.loadOrders(true);
		}
	}
}
