/*
 * Handles background results for the order list screen. What code 0 refreshes the list from a
 * loaded result; what code 3 applies a delete result and reports it in a toast.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torleno.zshotel.model.OrderModel.DeleteOrderResult;
import com.torleno.zshotel.model.OrderModel.OrderInfoListStyle;
import com.torleno.zshotel.model.OrderModel.OrdersListResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class OrderActivityHandler extends Handler{
	/**
	 * A weak reference means a pending message does not keep a closed activity alive; once the
	 * activity is collected, messages are dropped.
	 */
	WeakReference<OrderActivity> activityRef;
	
	OrderActivityHandler(OrderActivity act){
		activityRef = new WeakReference<OrderActivity>(act);
	}
	
	@Override
	public void handleMessage(Message msg){
		OrderActivity activity = activityRef.get();
		
		if(activity == null){
			return;
		}
		
		switch(msg.what){
			// Order-list result. The spinner and the refresh indicator are stopped even when the
			// load failed or nothing was posted; a failure shows its ErrorMessage.
			case 0 :
				if(msg.obj != null){
					OrdersListResult result = (OrdersListResult)msg.obj;
					if(result != null && result.Successed){
						List<OrderInfoListStyle> orders = result.Orders;						
						// A successful result with no Orders counts as empty, so the list is
						// cleared rather than left stale.
						if(orders == null){
							orders = new ArrayList<OrderInfoListStyle>();
						}
						activity.orders.clear();
						activity.orders.addAll(orders);
						activity.orderAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(activity.getApplicationContext(), result.ErrorMessage, Toast.LENGTH_SHORT).show();
					}
				}
				activity.showContent();

				if(activity.orderListView != null){
					activity.orderListView.onRefreshComplete();
				}
				
				break;
						
			case 3:
				// This default text is shown when no delete result was posted.
				String delmessage = "发生错误";
				
				if(msg.obj != null){
					DeleteOrderResult delresult = (DeleteOrderResult)msg.obj;
					if(delresult != null && delresult.Successed){
						// The row removed is the one recorded in selectedPosition; resetting it to
						// -1 stops a later result from removing another row.
						if(activity.orderListView != null && activity.orderAdapter != null && activity.selectedPosition != -1){
							activity.orders.remove(activity.selectedPosition);
							activity.selectedPosition = -1;
			                activity.orderAdapter.notifyDataSetChanged(); 
						}
						delmessage = "删除成功";
					}else{						
						delmessage = delresult.ErrorMessage;
					}
				}
				
				Toast.makeText(activity.getApplicationContext(), delmessage, Toast.LENGTH_SHORT).show();
				
				break;
		}
		
		
	}
}
