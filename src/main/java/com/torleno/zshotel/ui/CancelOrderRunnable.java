/*
 * Cancels the activity's contract order and posts the result to the activity's handler with what
 * code 1, which OrderDetailHandler treats as a cancel result. The network call runs on whichever
 * thread runs this runnable.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.OrderApi;
import com.torleno.zshotel.model.OrderModel.CancelOrderContractsResult;

class CancelOrderRunnable implements java.lang.Runnable{
	final OrderDetailActivity activity;

	CancelOrderRunnable(OrderDetailActivity act){
		this.activity = act;
	}
	
	@Override
	public void run() {
		CancelOrderContractsResult result = OrderApi.cancelContractOrder(activity.orderId, activity.getApplicationContext());;
		
		Message msg = activity.handler.obtainMessage(1);
		msg.obj = result;
		msg.sendToTarget();
	}
}
