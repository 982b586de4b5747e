/*
 * Shows any web page inside the app. The intent gives a title under "0", a URL under "1" and a
 * toolbar flag under "2", each with a fallback, and the page loads into an InnerWeb view. The call
 * and back buttons use listeners handed this activity. onPause dismisses callPopup whenever it has
 * been set.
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
public class InnerWebActivity extends Activity {
	
	private InnerWeb webView = null;
	PopupWindow callPopup = null;
	View callDialogView =null;
    
	private String url = null;
	private String title = null;
	private Boolean showToolbar = false;
	
	/**
	 * The result code is set before finishing, so a caller that used startActivityForResult
	 * receives it.
	 */
	public void finishWithResult(int code) {
		setResult(code);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back presses go through finishWithResult with RESULT_CANCELED after the default
		// handling.
		super.onBackPressed();
		finishWithResult(Activity.RESULT_CANCELED);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.inner_web_activity);
		
		Intent intent = this.getIntent();
		url = intent.getStringExtra("1");
		// A missing URL loads about:blank and a missing title falls back to the app name.
		if(url == null )
			url = "about:blank";
		title = intent.getStringExtra("0");
		if(title == null)
			title = getString(R.string.app_name);		
		((TextView) findViewById(R.id.hotel_detail_name)).setText(title);
		
		// The toolbar flag defaults to false when it is absent.
		showToolbar = intent.getBooleanExtra("2",false);
		
		callDialogView = this.getLayoutInflater().inflate(R.layout.call_dialog, null);
		
		findViewById(R.id.btn_call).setOnClickListener(new InnerWebPopupClickListener(this));		
		findViewById(R.id.btn_back).setOnClickListener(new InnerWebNavClickListener(this));		
	    webView =(InnerWeb) findViewById(R.id.innerweb);
		webView.loadUrl(url,showToolbar);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode){
			// A true return from the web view consumes the key; a false return or a null view
			// falls through to the default handling.
			if(webView != null && webView.onKeyDown(keyCode, event)){
	    		return true;
	    	}
		}

    	return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void onPause() {
		super.onPause();
		if(callPopup != null)
			callPopup.dismiss();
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
