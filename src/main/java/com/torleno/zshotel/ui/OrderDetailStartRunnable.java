/*
 * Starts the activity's loading animation when run; loadingAnimation must be non-null by then.
 */
package com.torleno.zshotel.ui;

class OrderDetailStartRunnable implements java.lang.Runnable{
	final OrderDetailActivity activity;
	
	OrderDetailStartRunnable(OrderDetailActivity act){
		this.activity = act;
	}
	
	@Override
	public void run() {
		activity.loadingAnimation.start();
	}
}
