/*
 * Opens CreditcardActivity without expecting a result and without passing any extras.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.view.View;

class CreditcardListener implements View.OnClickListener {

	final PayActivity activity;
	
	CreditcardListener(PayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// The application context is used only to resolve the target class.
		Intent intent = new Intent(activity.getApplicationContext(), CreditcardActivity.class);
		activity.startActivity(intent);
	}
}
