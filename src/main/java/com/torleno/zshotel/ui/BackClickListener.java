/*
 * Closes the login fragment's hosting activity when the back button is clicked.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final LoginFragment fragment;
	BackClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.getActivity().finish();
	}
}
