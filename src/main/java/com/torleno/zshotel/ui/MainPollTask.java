package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.UserSession;

/**
 * Reschedules itself on pollHandler every 2000 ms until it is removed from that handler.
 */
class MainPollTask implements Runnable {
	final MainActivity activity;
	MainPollTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		// Check status changed
		if(this.activity.getApplicationContext() != null) {

			String roleName = UserSession.getInstance(this.activity.getApplicationContext()).getRoleName();
			// A role name differing from currentCompanyType sends what code 1, which makes
			// MainResultHandler restart the app.
			if(!this.activity.currentCompanyType.equals(roleName)) {

				Message msg = this.activity.uiHandler.obtainMessage(1);
				msg.sendToTarget();
			}
		}

		// Post polling in 2 seconds
		this.activity.pollHandler.postDelayed(this, 2000);
	}
}
