/*
 * Cancels registration: it clears the saved form, reports RESULT_CANCELED to the caller and closes
 * the activity.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.view.View;

class RegisterCancelListener implements View.OnClickListener {

	final RegisterActivity activity;
	
	RegisterCancelListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The saved form is cleared before finishing, so a later registration starts with an empty
		// form.
		activity.clearSavedForm();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
