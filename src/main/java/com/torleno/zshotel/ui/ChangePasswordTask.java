/*
 * Submits a password change through AccountController and posts the result as message 0 to the
 * activity's passwordHandler, which shows it and closes the screen on success.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.model.ChangePasswordRequest;
import com.torleno.zshotel.model.ChangePasswordResult;
import com.torleno.zshotel.api.AccountController;

class ChangePasswordTask implements Runnable {

	final ChangePasswordActivity activity;
	
	private final ChangePasswordRequest request;
	
	ChangePasswordTask(ChangePasswordActivity activity, ChangePasswordRequest request) {
		this.activity = activity;
		this.request = request;
	}	

	@Override
	public void run() {
		try {
			ChangePasswordResult result = AccountController.changePassword(this.request);
			
			Message msg = this.activity.passwordHandler.obtainMessage(0);
			msg.obj = result;
			msg.sendToTarget();
			
		} catch(Exception ex) {
			// If the call throws, only the trace is printed and no message is sent, so the screen
			// gets no reply.
			ex.printStackTrace();
		}
	}
}
