package com.torleno.zshotel.ui;

import android.view.View;

import com.torleno.zshotel.api.AlipayPayment;

class PayMethodListener implements View.OnClickListener {

	final PayActivity activity;
	
	PayMethodListener(PayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Starts an Alipay payment for the current pay type, always passing 0.
		AlipayPayment.startPayment(activity.payType, 0, activity);
	}
}
