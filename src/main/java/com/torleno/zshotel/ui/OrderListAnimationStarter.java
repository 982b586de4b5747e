/*
 * Starts the order activity's loading animation each time this Runnable is run.
 */
package com.torleno.zshotel.ui;

class OrderListAnimationStarter implements Runnable {
	final OrderActivity activity;
	OrderListAnimationStarter(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingAnimation.start();		
	}
}
