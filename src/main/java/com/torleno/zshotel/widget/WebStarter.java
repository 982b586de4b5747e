package com.torleno.zshotel.widget;

/**
 * Runnable that starts the given view's loadingAnimation when run.
 */
class WebStarter implements Runnable {
	final AlipayInnerWeb web;
	
	WebStarter (final AlipayInnerWeb self) {
		web = self;
	}
	
	@Override
	public void run() {
		web.loadingAnimation.start();
	}
}
