/*
 * Starts InnerWeb's loadingAnimation each time it runs; it holds the view and nothing else.
 */
package com.torleno.zshotel.widget;

class InnerWebLoadingStarter implements Runnable {
	final InnerWeb web;
	
	InnerWebLoadingStarter(InnerWeb web) {
		this.web = web;
	}
	
	@Override
	public void run() {
		web.loadingAnimation.start();
	}
}
