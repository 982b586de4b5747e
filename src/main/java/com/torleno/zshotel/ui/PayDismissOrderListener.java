/*
 * Closes the payment result popup and moves to the order list.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.view.View;

class PayDismissOrderListener implements View.OnClickListener {

	final PayActivity activity;
	
	PayDismissOrderListener(PayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		
		// Nothing happens, not even finishing, until a result popup has been created.
		if (activity.resultPopup != null) {
			activity.resultPopup.dismiss();
			activity.finish();
			Intent intent = new Intent(activity.getApplicationContext(), OrderActivity.class);
			// With CLEAR_TOP, if an OrderActivity is already in the task, the activities above it
			// are removed instead of a second copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}
}
