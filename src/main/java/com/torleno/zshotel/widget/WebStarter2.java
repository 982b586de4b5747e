package com.torleno.zshotel.widget;

class WebStarter2 implements Runnable {
	final InnerWeb web;
	
	WebStarter2(InnerWeb web) {
		this.web = web;
	}
	
	@Override
	public void run() {
		web.loadingAnimation.start();
	}
}
