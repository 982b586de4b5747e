/*
 * Runs one WelcomeRepository.getWelcome call for the main activity, passing false as the second
 * argument.
 */
package com.torleno.zshotel.ui;

import com.torleno.zshotel.api.WelcomeRepository;

class MainSyncTask implements Runnable {
	final MainActivity activity;
	MainSyncTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		// Synchronize Welcome data
		WelcomeRepository.getWelcome(this.activity, false);
	}
}
