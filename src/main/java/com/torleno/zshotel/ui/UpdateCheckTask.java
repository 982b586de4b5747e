/*
 * Checks for an app update. Only when one is found does it send message code 0 with the value
 * true; otherwise nothing is sent.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.net.UpdateChecker;

class UpdateCheckTask implements Runnable {
	final MainActivity activity;
	UpdateCheckTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean hasUpdate = UpdateChecker.hasUpdate(this.activity);
		if(hasUpdate) {
			Message msg = this.activity.uiHandler.obtainMessage(0);
			msg.obj = hasUpdate;
			msg.sendToTarget();
		}
	}
}
