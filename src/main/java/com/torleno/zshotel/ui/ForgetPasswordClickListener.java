/*
 * Opens ForgetPasswordWebActivity from the login screen. The intent is built on the application
 * context but started through the fragment.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {
	final LoginFragment fragment;
	ForgetPasswordClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// 进入忘记密码界面
		Intent intent = new Intent(this.fragment.getActivity().getApplicationContext(),
				ForgetPasswordWebActivity.class);
		this.fragment.startActivity(intent);
	}
}
