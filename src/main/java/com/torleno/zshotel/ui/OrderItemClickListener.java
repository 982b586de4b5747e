/*
 * Opens OrderDetailActivity for the tapped order row, passing its id, code, status text and the
 * current order type as extras.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torleno.zshotel.model.OrderModel.OrderInfoListStyle;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final OrderActivity activity;
	OrderItemClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		OrderInfoListStyle orderInfoListStyle = (OrderInfoListStyle)parent.getItemAtPosition(position);
		
		// Start a detail activity for current order, must pass OrderInfoListStyle::OrderId, OrderCode, StatusText, 
		// and current order type
		Intent intent = new Intent(this.activity.getApplicationContext(), OrderDetailActivity.class);
    	// The extras use the keys "0" to "3" in this order, so the receiving activity has to read
    	// the same keys.
    	intent.putExtra("0", orderInfoListStyle.OrderId);
    	intent.putExtra("1", orderInfoListStyle.OrderCode);
    	intent.putExtra("2", orderInfoListStyle.StatusText);
    	// orderType is 0 for normal orders or 1 for contract orders, as set by
    	// OrderFilterCheckListener.
    	intent.putExtra("3", this.activity.orderType);

		this.activity.startActivity(intent);
	}

}
