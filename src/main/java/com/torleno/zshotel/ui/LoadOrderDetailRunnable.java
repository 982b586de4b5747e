/*
 * Fetches an order's details from the regular or the contract endpoint, chosen by the activity's
 * orderType, and posts the result to the activity's handler with what code 0.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.OrderApi;
import com.torleno.zshotel.model.OrderModel.OrdersDetailsResult;

class LoadOrderDetailRunnable implements java.lang.Runnable{
	final OrderDetailActivity activity;

	LoadOrderDetailRunnable(OrderDetailActivity act){
		this.activity = act;
	}
	
	@Override
	public void run() {
		OrdersDetailsResult result = null;
		
		// orderType 0 selects regular order details. Any other value selects contract order
		// details.
		if(activity.orderType == 0){
			result = OrderApi.getOrderDetails(activity.orderId, activity.getApplicationContext());
		}else{
			result = OrderApi.getContractOrderDetails(activity.orderId, activity.getApplicationContext());
		}
		
		// A null result is still posted; the receiving handler checks msg.obj before using it.
		Message msg = activity.handler.obtainMessage(0);
		msg.obj = result;
		msg.sendToTarget();
	}		
}
