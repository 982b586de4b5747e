package com.torleno.zshotel.ui;

import android.view.View;

import com.torleno.zshotel.api.AlipayPayment;

class AlipayPayListener implements View.OnClickListener {

	final PayActivity activity;
	
	AlipayPayListener(PayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Starts an Alipay payment for the order, always passing 0.
		AlipayPayment.startPayment(activity.orderId, 0, activity);
	}
}
