/*
 * Starts the footer loading animation after the image's pending layout work.
 */
package com.torleno.zshotel.ui;

class MoreLoadingStartRunnable implements Runnable {

	final RecommendFragment fragment;
	
	MoreLoadingStartRunnable(RecommendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.moreAnimation.start();
	}
}
