/*
 * WebViewClient for WebViewActivity that keeps three views in step, errorLayout, webView and
 * progressBarLayout, so that exactly one of the content or error views is visible.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps navigation inside the WebView, shows the progress layout while a page loads and swaps in
 * the error layout when loading fails.
 */
final class WebViewActivityClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewActivityClient(WebViewActivity activity) {
        this.activity = activity;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    /**
     * Each new page hides the error layout and shows the WebView again, so reloading after a
     * failure restores the normal view.
     */
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.activity.errorLayout.setVisibility(View.GONE);
        this.activity.webView.setVisibility(View.VISIBLE);
        this.activity.progressBarLayout.setVisibility(View.VISIBLE);
    }

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.progressBarLayout.setVisibility(View.GONE);
    }

    /**
     * The four-argument error callback hides the WebView and the progress layout and shows the
     * error layout; the next onPageStarted reverses this.
     */
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.activity.progressBarLayout.setVisibility(View.GONE);
        this.activity.webView.setVisibility(View.GONE);
        this.activity.errorLayout.setVisibility(View.VISIBLE);
    }
}
