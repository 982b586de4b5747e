/*
 * Handles background results for the order detail screen. What code 0 binds a loaded order into
 * the views; what code 1 handles a contract cancel. Results arrive in msg.obj. A weak reference
 * lets a closed activity be collected, after which messages are ignored.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torleno.zshotel.model.OrderModel.OrdersDetailsResult;
import com.torleno.zshotel.model.OrderModel.CancelOrderContractsResult;

import java.lang.ref.WeakReference;

class OrderDetailHandler extends Handler{
	WeakReference<OrderDetailActivity> activityRef;
	
	OrderDetailHandler(OrderDetailActivity act){
		activityRef = new WeakReference<OrderDetailActivity>(act);
	}
	
	@Override
    public void handleMessage(Message msg) {
		OrderDetailActivity activity = activityRef.get();
		
		if(activity == null){
			return;
		}
        
		switch(msg.what){
        
        case 0:
        	if(msg.obj != null){
        		OrdersDetailsResult result = (OrdersDetailsResult)msg.obj;
	    		if(result != null && result.Successed){
	    			// orderInfo is set first because the bind methods read it. On a failed or
	    			// missing result none of this runs, and showContent is not called.
	    			activity.orderInfo = result.OrderInfo;
					
					activity.bindHotelInfo();
					activity.bindRoomDetails();
					activity.bindGuestInfo();
					activity.bindActionButtons();
					
					activity.showContent();
	    		}
        	}
        	break;
        	
        case 1:
        	if(msg.obj != null){
        		CancelOrderContractsResult result = (CancelOrderContractsResult)msg.obj;
	    		if(result != null && result.Successed){
	    			activity.finish();
	    			Intent i = new Intent(activity.getApplicationContext(), OrderActivity.class);
	    			// CLEAR_TOP removes the activities above an existing OrderActivity; SINGLE_TOP keeps
	    			// that list (and its order type), which reloads on resume and shows the cancel.
	    			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startActivity(i);	    			
	    		}else{
	    			// A failed cancel only calls showContent; no message is shown.
	    			activity.showContent();
	    		}
        	}
        	break;
        }
    }
}
