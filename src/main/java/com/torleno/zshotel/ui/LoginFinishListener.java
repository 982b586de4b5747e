package com.torleno.zshotel.ui;

import android.app.Activity;

import com.torleno.zshotel.application.ZApplication;

class LoginFinishListener implements LoginCallback {
	final LoginActivity activity;
	LoginFinishListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		// Loads the account as a restored login does, then reports success to the caller before
		// closing the login screen.
		((ZApplication) this.activity.getApplication()).fetchAccountInfo();
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
}
