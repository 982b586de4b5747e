/*
 * A click starts the Umpay debit payment through UmpayPayLauncher for PayActivity's orderId, read
 * at click time, with the activity as the third argument.
 */
package com.torleno.zshotel.ui;

import android.view.View;

import com.torleno.zshotel.api.UmpayPayLauncher;

class UmpayDebitPayListener implements View.OnClickListener {

	final PayActivity activity;
	
	UmpayDebitPayListener(PayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Debit flow passes 4 here; the credit listener passes 5.
		UmpayPayLauncher.startUmpayDebitPay(activity.orderId, 4, activity);
	}
}
