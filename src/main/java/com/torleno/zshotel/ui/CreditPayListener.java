/*
 * Opens CreditPayActivity for the current order and waits for its result.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.view.View;

class CreditPayListener implements View.OnClickListener {

	final PayActivity activity;
	
	CreditPayListener(PayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(), CreditPayActivity.class);
		// The extras use the keys "0", "2" and "4", which the receiving activity must read under
		// the same keys.
		intent.putExtra("0", activity.orderId);
		intent.putExtra("2", activity.hotelName);
		intent.putExtra("4", activity.amountText);

		// Request code 1 identifies this result in PayActivity.onActivityResult.
		activity.startActivityForResult(intent, 1);
	}
}
