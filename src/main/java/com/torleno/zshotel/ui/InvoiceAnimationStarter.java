/*
 * Starts the invoice activity's loading animation each time this Runnable is run.
 */
package com.torleno.zshotel.ui;

class InvoiceAnimationStarter implements Runnable {
	final InvoiceActivity activity;
	InvoiceAnimationStarter(InvoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingAnimation.start();
	}
}
