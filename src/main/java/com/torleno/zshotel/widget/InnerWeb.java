/*
 * Works like AlipayInnerWeb but uses an InnerWebViewClient and keeps no activity reference.
 * Building it inflates inner_web into this frame, clears app-wide WebView cookies, and sets up a
 * JavaScript-enabled WebView that bypasses the cache. The client is given this widget, and
 * showLoading and showWeb, both package-visible, swap the page and the animated loading image.
 * loadUrl adds no-cache headers, plus the HTTP cookie when asked, and Back walks page history
 * first.
 */
package com.torleno.zshotel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class InnerWeb extends FrameLayout {
    private WebView webView;
    /**
     * Last address handed to loadUrl; blank before the first load.
     */
    private String url = "about:blank";
    private View webContainer = null;
    private ImageView loadingView = null;
    AnimationDrawable loadingAnimation = null;
    private Context context;

    public InnerWeb(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public InnerWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.inner_web, this);

        CookieSyncManager.createInstance(context);
        // Clears cookies for every WebView in the app each time one of these widgets is built.
        CookieManager.getInstance().removeAllCookie();

        webView = (WebView) v.findViewById(R.id.inner_webview);
        InnerWebViewClient webViewClient = new InnerWebViewClient(this);
        // The client holds this widget from its constructor and again through setListener.
        webViewClient.setListener(this);
        webView.setWebViewClient(webViewClient);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.clearHistory();
        // The history is emptied and the cache is wiped, including files on disk.
        webView.clearCache(true);

        webContainer = webView;

        loadingView = (ImageView)v.findViewById(R.id.content_loading);
        // This throws while the widget is built unless content_loading's drawable is an
        // AnimationDrawable.
        loadingAnimation = (AnimationDrawable)loadingView.getDrawable();
    }

    final void showWeb() {
        // Does nothing if any of the three views is missing.
        if (loadingAnimation != null && loadingView != null && webContainer != null) {
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
        }
    }

    final void showLoading() {
        if (loadingAnimation != null && loadingView != null && webContainer != null) {
            webContainer.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation.stop();
            // After stopping, the starter is queued on the loading view, so it runs on a later UI
            // pass.
            loadingView.post(new InnerWebLoadingStarter(this));
        }
    }

    public void loadUrl(String url, boolean withCookie) {
        Map<String, String> header = new HashMap<String, String>();
        header.put("Pragma", "no-cache");
        header.put("Cache-Control", "no-cache");
        if (withCookie) {
            // The Cookie header is only sent when withCookie is true.
            header.put("Cookie", HttpUtil.getCookie());
        }
        this.url = url;
        webView.loadUrl(this.url, header);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        // Back steps to the previous page when there is one; otherwise the default handling
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }

        return handle;
    }
}
