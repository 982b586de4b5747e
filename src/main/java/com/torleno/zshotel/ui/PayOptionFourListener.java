package com.torleno.zshotel.ui;

import android.view.View;

import com.torleno.zshotel.api.UmpayPayLauncher;

class PayOptionFourListener implements View.OnClickListener {

	final PayActivity activity;
	
	PayOptionFourListener(PayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Debit flow passes 4 here; the credit listener passes 5.
		UmpayPayLauncher.startUmpayDebitPay(activity.payType, 4, activity);
	}
}
