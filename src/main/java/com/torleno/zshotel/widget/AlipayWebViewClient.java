/*
 * Drives the payment WebView. Page start and page finish switch an optional listener between its
 * loading state and its page. Each link is loaded again in the same view, except a link back to
 * the ApiConfig host: its result query parameter decides which result code goes to web.activity.
 */
package com.torleno.zshotel.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torleno.zshotel.net.ApiConfig;

class AlipayWebViewClient extends WebViewClient {
	/**
	 * Stays null until setListener is called; while it is null, the page callbacks change nothing
	 * on screen.
	 */
	private AlipayInnerWeb listener = null;
	final AlipayInnerWeb web;
	
	AlipayWebViewClient(AlipayInnerWeb web) {
		this.web = web;
	}
	
	public void setListener(AlipayInnerWeb listener) {
		this.listener = listener;
	}
	
	@Override
	public void onPageFinished (WebView view, String url) {
		super.onPageFinished(view, url);
		
		if(listener != null) {
			listener.showWeb();
		}
	}
	
	@Override
	public void onPageStarted (WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
		if(listener != null) {
			listener.showLoading();
		}
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri redirect = Uri.parse(url);
		// A redirect back to the API host carries the payment result.
		if(redirect.getHost() != null && redirect.getHost().equals(ApiConfig.getInstance().getApiHost()) && web.activity != null) {
			String result = redirect.getQueryParameter("result");
			// With result=SUCCESS in any letter case this gives RESULT_OK. With result=fail, or
			// with no result parameter (getQueryParameter returns null), it gives RESULT_CANCELED.
			if("success".equalsIgnoreCase(result)) {
				web.activity.finishWithResult(Activity.RESULT_OK);
			} else {
				web.activity.finishWithResult(Activity.RESULT_CANCELED);
			}
		} else {
			view.loadUrl(url);
		}
		// Returned in both branches, so the WebView never handles the load itself and the API-host
		// redirect is never rendered.
		return true;
	}
};
