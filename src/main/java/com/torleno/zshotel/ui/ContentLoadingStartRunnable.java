/*
 * Starts the content-loading animation; it is posted to the loading image so it runs after that
 * view is attached.
 */
package com.torleno.zshotel.ui;

class ContentLoadingStartRunnable implements Runnable {

	final RecommendFragment fragment;
	
	ContentLoadingStartRunnable(RecommendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.contentAnimation.start();
	}
}
