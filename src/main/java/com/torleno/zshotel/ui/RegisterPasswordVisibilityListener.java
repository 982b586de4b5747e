/*
 * Switches the registration password field between shown and masked input as the check box
 * toggles.
 */
package com.torleno.zshotel.ui;

import android.text.InputType;
import android.widget.CompoundButton;

class RegisterPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	final RegisterActivity activity;
	
	RegisterPasswordVisibilityListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked combines the visible-password and password text variations. Unchecked uses the
		// password variation alone, with the text class, so the characters are masked.
		if (isChecked)
			activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		else
			activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
