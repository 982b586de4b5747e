package com.torleno.zshotel.ui;

class OrderListStarter implements Runnable {
	final OrderActivity activity;
	OrderListStarter(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Starts the shared loading animation each time it runs.
		activity.loadingAnimation.start();		
	}
}
