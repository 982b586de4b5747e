/*
 * Keeps page navigation inside one WebView. Page start and finish switch an optional listener
 * between its loading state and its page. Every clicked link is loaded back into the same view.
 */
package com.torleno.zshotel.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class InnerWebViewClient extends WebViewClient {
	/**
	 * Null until setListener is called; the page callbacks skip the listener while it is null.
	 */
	private InnerWeb listener = null;
	final InnerWeb web;
	
	InnerWebViewClient(InnerWeb web) {
		this.web = web;
	}
	
	public void setListener(InnerWeb listener) {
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
		view.loadUrl(url);
		// Returning true tells the WebView the URL was handled, because loadUrl on the same view
		// has already started the load.
		return true;
	}
};
