/*
 * Shows a web page inside an InnerWeb view under a custom title bar. The page URL comes from
 * Intent extra "1" and defaults to about:blank; the title comes from extra "0" and defaults to the
 * app name. The back key is offered to the web view first, and only falls through to the activity
 * when the web view does not consume it. The call and back buttons get listener objects built with
 * this activity, and popupWindow is dismissed on pause.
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
import com.torleno.zshotel.widget.InnerWeb;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("SetJavaScriptEnabled")
public class UmpayPayWebActivity extends Activity {
	private InnerWeb webView = null;
	PopupWindow popupWindow = null;
	View callDialogView = null;
	
	private String pageUrl = null;
	private String pageTitle = null;
	
	/**
	 * This is public, so code outside the class can end the screen with a chosen result code.
	 */
	public void finishWithResult(int result) {
	    setResult(result);
	    finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithResult(Activity.RESULT_CANCELED);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.umpay_pay_web_activity);
		

        Intent intent = this.getIntent();
        pageUrl = intent.getStringExtra("1");
        if(pageUrl == null) {
        	pageUrl = "about:blank";
        }
        pageTitle = intent.getStringExtra("0");
        if(pageTitle == null) {
        	pageTitle = this.getString(R.string.app_name);
        }
        
    	((TextView)findViewById(R.id.title)).setText(pageTitle);

		callDialogView = this.getLayoutInflater().inflate(R.layout.call_dialog, null);
		findViewById(R.id.btn_call).setOnClickListener(new UmpayCallPopupListener(this));
		findViewById(R.id.btn_back).setOnClickListener(new UmpayBackClickListener(this));
		
		webView = (InnerWeb)findViewById(R.id.innerweb);
		webView.loadUrl(pageUrl, false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && webView != null) {
			// Returning true consumes the key, so the activity is neither backed out of nor
			// finished.
			if(webView.onKeyDown(keyCode, event)) return true;
		}
        return super.onKeyDown(keyCode, event);
    }
	
	
	@Override
	public void onPause() {
		super.onPause();
		// The popup is dismissed here, if one was shown, so it is not left attached while the
		// activity is paused.
		if(popupWindow != null) { popupWindow.dismiss(); }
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
