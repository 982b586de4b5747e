/*
 * Fetches one page of orders, choosing the list by the activity's orderType, and posts the result
 * to the activity's handler as code 0.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.model.OrderModel.OrdersListResult;
import com.torleno.zshotel.api.OrderApi;

class OrderListLoader implements Runnable {
	final OrderActivity activity;
	OrderListLoader(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		// Fetch orders
    	int iPageSize = activity.pageSize;
    	
    	OrdersListResult ordersListResult = null;
    	// An orderType of 0 selects ordinary orders. Any other value, such as 1 from the contract
    	// checkbox, selects contract orders. pageNumber is read when the task runs.
    	if (activity.orderType == 0) {
    		ordersListResult = OrderApi.getOrdersList(
        		activity.pageNumber, iPageSize, activity.getApplicationContext());
    	} 
    	else {
    		ordersListResult = OrderApi.getContractOrdersList(
        		activity.pageNumber, iPageSize, activity.getApplicationContext());
    	}
    	
    	Message msg = activity.handler.obtainMessage(0);
    	msg.obj = ordersListResult;
    	msg.sendToTarget();
	}
}
