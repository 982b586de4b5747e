/*
 * Shows a WebView in a frame and swaps it with an animated loading image. Both constructors run
 * initView. It inflates the inner_web layout into this frame, clears cookies, sets up the WebView
 * and gives an AlipayWebViewClient this widget. showLoading and showWeb are package-visible, so
 * classes here such as that client can toggle the two views. loadUrl requests each page with
 * no-cache headers and can attach the app's HTTP cookie. The Back key steps through the WebView
 * history before default handling runs.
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
import com.torleno.zshotel.ui.AlipayWebActivity;
import com.torleno.zshotel.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class AlipayInnerWeb extends FrameLayout {
    private WebView webView;
    /**
     * Records the address last passed to loadUrl; before any load it is a blank page.
     */
    private String url = "about:blank";
    AlipayWebActivity activity = null;
    private View webContainer = null;
    private ImageView loadingView = null;
    AnimationDrawable loadingAnimation = null;
    private Context context;

    public AlipayInnerWeb(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AlipayInnerWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.inner_web, this);

        // The sync manager is created before CookieManager is used. removeAllCookie then drops
        // every WebView cookie in the app, not just this view's, each time one of these widgets is
        // built.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();

        webView = (WebView) v.findViewById(R.id.inner_webview);
        // The client receives this widget both through its constructor and through setListener.
        AlipayWebViewClient alipayWebViewClient = new AlipayWebViewClient(this);
        alipayWebViewClient.setListener(this);
        webView.setWebViewClient(alipayWebViewClient);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Form data is not saved, JavaScript runs, and the cache is bypassed so each load goes to
        // the network.
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.clearHistory();
        // Passing true also deletes cached files on disk, not only in memory.
        webView.clearCache(true);

        // This is the view hidden and shown against the loading image.
        webContainer = webView;

        loadingView = (ImageView)v.findViewById(R.id.content_loading);
        // The content_loading image must carry an AnimationDrawable, or this cast throws while the
        // widget is being built.
        loadingAnimation = (AnimationDrawable)loadingView.getDrawable();
    }

    final void showWeb() {
        // If any of the three views is missing the call does nothing.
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
            // The animation is stopped, and a starter is posted to the loading view's queue, so it
            // runs on a later UI pass after the visibility change.
            loadingView.post(new AlipayWebLoadingStarter(this));
        }
    }

    public void loadUrl(String url, boolean withCookie) {
        Map<String, String> header = new HashMap<String, String>();
        header.put("Pragma", "no-cache");
        header.put("Cache-Control", "no-cache");
        if (withCookie) {
            // The Cookie header is added only when asked, with whatever HttpUtil.getCookie
            // returns.
            header.put("Cookie", HttpUtil.getCookie());
        }
        this.url = url;
        webView.loadUrl(this.url, header);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        // Back is consumed only when the WebView has a page to return to; otherwise FrameLayout's
        // default decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }

        return handle;
    }

    public void setActivity(AlipayWebActivity activity) {
        this.activity = activity;
    }
}
