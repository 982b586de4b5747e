/*
 * Shows a placeholder screen whose title comes from the launching intent, closes on the back
 * button, and reports pause and resume to the analytics agent.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.umeng.analytics.MobclickAgent;

/**
 * "Coming soon" screen; the title comes from the intent's extra "0".
 */
public class ComingActivity extends Activity {

	/**
	 * Bound by the layout's onClick.
	 */
	public void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coming_activity);

		((TextView) findViewById(R.id.coming_title)).setText(getIntent().getStringExtra("0"));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume below so the agent can time the visit.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
