/*
 * Holds the AlipayInnerWeb passed in and, when run, calls start on that object's loadingAnimation.
 */
package com.torleno.zshotel.widget;

class AlipayWebLoadingStarter implements Runnable {
	final AlipayInnerWeb web;
	
	AlipayWebLoadingStarter (final AlipayInnerWeb self) {
		web = self;
	}
	
	@Override
	public void run() {
		web.loadingAnimation.start();
	}
}
