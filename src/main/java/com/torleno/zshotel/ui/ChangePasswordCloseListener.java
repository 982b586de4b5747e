/*
 * Closes the password screen on click by finishing its activity, without sending any change
 * request.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class ChangePasswordCloseListener implements View.OnClickListener {

	final ChangePasswordActivity activity;

	ChangePasswordCloseListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
