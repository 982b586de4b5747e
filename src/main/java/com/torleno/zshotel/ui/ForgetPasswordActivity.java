/*
 * Offers password recovery by reading a phone number from one text field and, when confirm runs,
 * passing it with the application context to AccountController.openForgetPasswordWeb. The back
 * button closes the screen through a listener handed this activity.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torleno.zshotel.R;
import com.torleno.zshotel.api.AccountController;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordActivity extends Activity {
	private EditText phoneInput = null;

	/**
	 * Public, with a View parameter, so a layout onClick can bind to it; the phone text is passed
	 * exactly as typed, even when it is empty.
	 */
	public void confirm(View v) {
		AccountController.openForgetPasswordWeb(phoneInput.getText().toString(), this.getApplicationContext());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_activity);
		
		phoneInput =(EditText) findViewById(R.id.forget_password_phone);
		findViewById(R.id.btn_back).setOnClickListener(new ForgetPasswordCloseListener(this));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();		
	}

}
