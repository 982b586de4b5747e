/*
 * Switches the login password field between masked and plain text as the show-password checkbox
 * changes.
 */
package com.torleno.zshotel.ui;

import android.text.InputType;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final LoginFragment fragment;
	PasswordVisibilityListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		// 显示/隐藏密码
		if (checked) {
			// Adding the visible-password variation shows the characters. The unchecked branch
			// restores ordinary password masking.
			this.fragment.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			this.fragment.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
