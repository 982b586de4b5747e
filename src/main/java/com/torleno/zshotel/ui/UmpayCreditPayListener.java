/*
 * A click starts the Umpay credit payment through UmpayPayLauncher for PayActivity's orderId, read
 * at click time, with the activity as the third argument.
 */
package com.torleno.zshotel.ui;

import android.view.View;

import com.torleno.zshotel.api.UmpayPayLauncher;

class UmpayCreditPayListener implements View.OnClickListener {

	final PayActivity activity;
	
	UmpayCreditPayListener(PayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Credit flow passes 5 here; the debit listener passes 4.
		UmpayPayLauncher.startUmpayCreditPay(activity.orderId, 5, activity);
	}
}
