/*
 * Reads the phone and password fields into a LogonModel, hides the soft keyboard, then hands the
 * model to the fragment's AccountController. The outcome comes back later through
 * LoginFragment.onResult.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torleno.zshotel.model.LogonModel;

class LoginClickListener implements View.OnClickListener {
	final LoginFragment fragment;
	LoginClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		// 提交登录请求
		LogonModel logon = new LogonModel();
		logon.UserName = this.fragment.phoneInput.getText().toString();
		logon.Password = this.fragment.passwordInput.getText().toString();

		// Hide virtual keyboard
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Casts the view's context to Activity and uses the window token of its focused view.
		imm.hideSoftInputFromWindow(((Activity) v.getContext())
				.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		// Submit login request
		this.fragment.accountManager.logonAsync(logon);
	}
}
