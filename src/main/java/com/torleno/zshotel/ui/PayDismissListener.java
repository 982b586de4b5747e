/*
 * Closes the payment result popup, if one has been shown, and leaves the activity open.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class PayDismissListener implements View.OnClickListener {

	final PayActivity activity;
	
	PayDismissListener(PayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.resultPopup != null)
			activity.resultPopup.dismiss();
	}
}
