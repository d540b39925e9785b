/*
 * WebViewClient for ThirdLoginWebView. Every navigation loads in the same view unless it matches
 * the callback prefix, and page start and finish toggle the activity's progress layout.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the third-party login pages inside the WebView and catches the
 * "<package>.openapp.lenovoid:" callback: its URL goes back to the caller as the result data.
 */
final class ThirdLoginWebViewClient extends WebViewClient {
    final ThirdLoginWebView activity;

    ThirdLoginWebViewClient(ThirdLoginWebView activity) {
        this.activity = activity;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix is built from the host app's package name on each call, for example
        // "com.example.openapp.lenovoid"; a URL that only contains it further along does not
        // match.
        if (url.startsWith(this.activity.getPackageName() + ".openapp.lenovoid")) {
            Intent data = new Intent();
            data.setData(Uri.parse(url));
            this.activity.setResult(Activity.RESULT_OK, data);
            this.activity.finish();
            return true;
        }
        view.loadUrl(url);
        // Returning true after loadUrl keeps the navigation in this WebView instead of handing it
        // to another app.
        return true;
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The null check lets page events arrive before the progress layout exists, or without one
        // at all.
        if (this.activity.progressBarLayout != null) {
            this.activity.progressBarLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.activity.progressBarLayout != null) {
            this.activity.progressBarLayout.setVisibility(View.GONE);
        }
    }
}
