/*
 * Drives the SMS resend cooldown on RegisterActivity. It writes the remaining whole seconds on
 * each tick and re-enables sending when the time runs out.
 */
package com.torleno.zshotel.ui;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer {

	final RegisterActivity activity;
	
	CodeCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		// Until this runs, the activity's canSendSms flag stays as the caller left it.
		activity.canSendSms = true;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates: with 59500 ms left the value is 59, and with 999 ms it is 0.
		activity.smsCountdownSeconds = millisUntilFinished / 1000;
	}
}
