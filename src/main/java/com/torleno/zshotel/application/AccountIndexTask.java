/*
 * Runnable that ZApplication.fetchAccountInfo starts on its own thread: it fetches the account
 * summary with the session's client key and posts the result, which may be null, to the
 * application's handler as message 0.
 */
package com.torleno.zshotel.application;

import android.os.Message;

import com.torleno.zshotel.api.UserAccountService;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.UserAccountModel.UserAccountIndexResult;

class AccountIndexTask implements Runnable {
	final ZApplication application;

	AccountIndexTask(final ZApplication app) {
		this.application = app;
	}

	@Override
	public void run() {
		UserAccountIndexResult data = UserAccountService.getUserAccountIndex(
				UserSession.getInstance(
						application.getApplicationContext()).getClientKey(),
				application.getApplicationContext());
		Message message = application.messageHandler.obtainMessage(0);
		message.obj = data;
		message.sendToTarget();
	}
}
