/*
 * Posted to the contact list's loading image, so the spinner animation starts on a later UI-thread
 * pass rather than inside startLoading.
 */
package com.torleno.zshotel.ui;

class ContactAnimationStarter implements Runnable {
	final ContactSelectFragment fragment;

	ContactAnimationStarter(ContactSelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadingAnimation.start();
	}

}
