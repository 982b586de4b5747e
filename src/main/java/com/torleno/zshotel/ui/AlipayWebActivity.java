/*
 * Shows a web page in an embedded web view under a header title, taking the address from intent
 * extra "1" and the title from extra "0". When an extra is missing, it falls back to a blank page
 * and to the app name. Back-key presses go to the web view first, and the activity handles one
 * only if the view does not consume it. Pausing dismisses any open popup, and both pause and
 * resume are reported to the analytics agent.
 */
package com.torleno.zshotel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.widget.AlipayInnerWeb;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("SetJavaScriptEnabled")
public class AlipayWebActivity extends Activity {
	private AlipayInnerWeb innerWeb = null;
	PopupWindow popupWindow = null;
	View callDialog = null;
	private String url = null;
	private String title = null;
	/**
	 * Stores the result code for the calling activity and then closes this screen.
	 */
	public void finishWithResult(int resultCode)
	{
		this.setResult(resultCode);
		this.finish();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithResult(Activity.RESULT_CANCELED);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.alipay_web_activity);
		
		Intent intent = getIntent();
		
		// The missing-extra defaults keep loadUrl and setText from ever getting null.
		url = intent.getStringExtra("1");
		if(url == null)
			url = "about:blank";
		title = intent.getStringExtra("0");
		if(title == null)
			title = this.getString(R.string.app_name);
		
		TextView textHeader = (TextView)findViewById(R.id.title);
		textHeader.setText(title);
		
		// Inflated once with no parent; this field and popupWindow are package-visible, so
		// listener classes in this package that get the activity can reach them.
		callDialog = this.getLayoutInflater().inflate(R.layout.call_dialog, null);
		View btnCall = this.findViewById(R.id.btn_call);
		btnCall.setOnClickListener(new AlipayCallPopupListener(this));
		View btnBack = this.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new OnAlipayBackClickListener(this));
		innerWeb = (AlipayInnerWeb)this.findViewById(R.id.innerweb);
		innerWeb.setActivity(this);
		innerWeb.loadUrl(url, false);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// If the web view's onKeyDown returns true, the back press is consumed there and the
		// activity stays open; otherwise the default back handling runs.
		if(keyCode==KeyEvent.KEYCODE_BACK && innerWeb!=null){
			if(innerWeb.onKeyDown(keyCode, event))
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing here keeps a popup from staying attached to a paused window.
		if(popupWindow!=null)
			popupWindow.dismiss();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onStart(){
		super.onStart();
	}
}
