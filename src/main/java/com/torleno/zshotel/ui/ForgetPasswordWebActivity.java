/*
 * Shows the password-recovery page, built from the configured API base URL, in an InnerWeb view.
 * The back key goes to the web view first, and only when the web view declines it does the
 * activity's default handling run.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torleno.zshotel.R;
import com.torleno.zshotel.net.ApiConfig;
import com.torleno.zshotel.widget.InnerWeb;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordWebActivity extends Activity {
	private InnerWeb webView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_web_activity);
		
		findViewById(R.id.btn_back).setOnClickListener(new ForgetPasswordWebCloseListener(this));				
		webView =(InnerWeb) findViewById(R.id.innerweb);

		// The path is appended as it is, with no separator added between it and the base URL.
		String url = ApiConfig.getInstance().getApiBaseUrl() + "/Account/PasswordRecovery";
		webView.loadUrl(url, true);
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
