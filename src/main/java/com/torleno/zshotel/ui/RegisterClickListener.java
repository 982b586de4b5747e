package com.torleno.zshotel.ui;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {
	final LoginFragment fragment;
	RegisterClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(this.fragment.getActivity().getApplicationContext(), RegisterActivity.class);

		// Take phone number typed and pass to phone number field of RegisterActivity
		intent.putExtra("0", this.fragment.phoneInput.getText().toString());
		// Request code 0 comes back to this fragment's onActivityResult.
		this.fragment.startActivityForResult(intent, 0);
	}
}
