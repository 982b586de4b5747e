/*
 * Starts the contact activity's loading animation when run; that field must already hold a
 * drawable.
 */
package com.torleno.zshotel.ui;

class AnimationStarter implements Runnable {

	final ContactActivity activity;

	AnimationStarter(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingAnimation.start();
	}
}
