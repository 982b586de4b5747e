package com.torleno.zshotel.ui;

import android.app.Activity;

class LoginFinishListener implements LoginCallback {
	final LoginActivity activity;
	LoginFinishListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		// Reports success to the caller before closing the login screen.
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
}
