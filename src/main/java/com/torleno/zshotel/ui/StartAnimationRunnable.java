/*
 * Starts the fragment's loading animation; startLoading posts it to the loading view's queue.
 */
package com.torleno.zshotel.ui;

class StartAnimationRunnable implements Runnable {

	final InvoiceListFragment fragment;

	StartAnimationRunnable(InvoiceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.loadingAnimation.start();
	}

}
