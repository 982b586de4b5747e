package com.torleno.zshotel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torleno.zshotel.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Login as a screen of its own, started for a result: a successful login returns RESULT_OK.
 */
public class LoginActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		if (savedInstanceState == null) {
			LoginFragment fragment = new LoginFragment();
			fragment.setCallback(new LoginFinishListener(this));
			getSupportFragmentManager().beginTransaction().add(R.id.login_container, fragment).commit();
		}
	}

	/**
	 * A user who registered from the login form (RegisterActivity, RESULT_OK) is logged on too.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			new LoginFinishListener(this).onComplete();
		}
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
}
