package com.torleno.zshotel.ui;

import android.view.View;

import com.torleno.zshotel.api.UmpayPayLauncher;

class PayOptionFiveListener implements View.OnClickListener {

	final PayActivity activity;
	
	PayOptionFiveListener(PayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Credit flow passes 5 here; the debit listener passes 4.
		UmpayPayLauncher.startUmpayCreditPay(activity.payType, 5, activity);
	}
}
