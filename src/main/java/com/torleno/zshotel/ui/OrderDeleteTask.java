/*
 * Deletes the activity's selected order and sends the result to the activity's handler under
 * message code 3.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.model.OrderModel.DeleteOrderResult;
import com.torleno.zshotel.api.OrderApi;
import com.torleno.zshotel.api.UserSession;

class OrderDeleteTask implements Runnable {
	final OrderActivity activity;
	OrderDeleteTask(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		Message msg = activity.handler.obtainMessage(3);
		DeleteOrderResult result = null;

		try {

			UserSession session = UserSession.getInstance(activity.getApplicationContext());
			if(session.isLogon())
			    result = OrderApi.deleteOrder(activity.selectedOrder.OrderId, activity.getApplicationContext());
		}
		catch(Exception e) {

			e.printStackTrace();
		}
    	
    	// The message is sent even when the user is not logged on or the deletion throws, and obj
    	// is then null.
    	msg.obj = result;
		msg.sendToTarget();
	}
}
