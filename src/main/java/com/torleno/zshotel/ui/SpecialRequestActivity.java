/*
 * Lets the user edit room requests: four yes/no options and free text. The values arrive in Intent
 * extras "0" to "4" and are returned under the same keys. The fields hold the current values:
 * restoreOptions pushes them into the views, and readOptions pulls them back before the result is
 * built. Leaving the screen by the back button or the system back key returns RESULT_OK with the
 * values read at that moment.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torleno.zshotel.R;
import com.umeng.analytics.MobclickAgent;

public class SpecialRequestActivity extends Activity {
	private boolean twoBedsChecked = false;
	private boolean bigRoomChecked = false;
	private boolean noSmokingChecked = false;
	private boolean closeRoomChecked = false;
	/**
	 * This may be null when extra "4" is missing; restoreOptions turns null into "" before showing
	 * it.
	 */
	private String otherRequest = null;
	
	private CheckBox twoBedsBox = null;
	private CheckBox bigRoomBox = null;
	private CheckBox noSmokingBox = null;
	private CheckBox closeRoomBox = null;
	private EditText otherRequestInput = null;
	
	private void restoreOptions()
	{
		// If any view is missing, the whole restore is skipped and the views keep their layout
		// defaults.
		if(twoBedsBox != null && bigRoomBox != null
			&& noSmokingBox != null && closeRoomBox != null
			&& otherRequestInput != null
		) {
			if(otherRequest == null) { otherRequest = ""; }
			twoBedsBox.setChecked(twoBedsChecked);
			bigRoomBox.setChecked(bigRoomChecked);
			noSmokingBox.setChecked(noSmokingChecked);
			closeRoomBox.setChecked(closeRoomChecked);
			otherRequestInput.setText(otherRequest);
		}
	}
	
	private void readOptions()
	{
		// If any view is missing, the fields keep the values taken from the Intent, and those are
		// returned unchanged.
		if(twoBedsBox != null && bigRoomBox != null
				&& noSmokingBox != null && closeRoomBox != null
				&& otherRequestInput != null
			) {
			twoBedsChecked = twoBedsBox.isChecked();
			bigRoomChecked = bigRoomBox.isChecked();
			noSmokingChecked = noSmokingBox.isChecked();
			closeRoomChecked = closeRoomBox.isChecked();
			otherRequest = otherRequestInput.getText().toString();
		}
	}
	
	/**
	 * The result is always RESULT_OK, so every way out of this screen counts as a submission
	 * rather than a cancel.
	 */
	public void submitRequest() {
		readOptions();
		
		Intent ret = new Intent();
		ret.putExtra("0", twoBedsChecked);
		ret.putExtra("1", bigRoomChecked);
		ret.putExtra("2", noSmokingChecked);
		ret.putExtra("3", closeRoomChecked);
		ret.putExtra("4", otherRequest);
		this.setResult(Activity.RESULT_OK, ret);
		finish();
	}
	
	public void onBackClick(View v) {
		submitRequest();
	}
	
	@Override
	public void onBackPressed() {
		submitRequest();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_request_activity);
		
		Intent intent = this.getIntent();
		twoBedsChecked = intent.getBooleanExtra("0", false);
		bigRoomChecked = intent.getBooleanExtra("1", false);
		noSmokingChecked = intent.getBooleanExtra("2", false);
		closeRoomChecked = intent.getBooleanExtra("3", false);
		otherRequest = intent.getStringExtra("4");
		
		twoBedsBox = (CheckBox)findViewById(R.id.special_request_option_twobeds);
		bigRoomBox = (CheckBox)findViewById(R.id.special_request_option_big);
		noSmokingBox = (CheckBox)findViewById(R.id.special_request_option_nosmoking);
		closeRoomBox = (CheckBox)findViewById(R.id.special_request_option_close);
		otherRequestInput = (EditText)findViewById(R.id.special_request_other);
		
		// This must come after the findViewById calls, or the null check would skip it.
		restoreOptions();
	}
	
	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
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
