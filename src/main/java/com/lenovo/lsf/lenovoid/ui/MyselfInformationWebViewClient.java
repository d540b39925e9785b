/*
 * Keeps link navigation inside the activity's WebView: each requested URL is loaded into the same
 * view, and returning true marks it handled.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MyselfInformationWebViewClient extends WebViewClient {
    final MyselfInformationActivity activity;

    MyselfInformationWebViewClient(MyselfInformationActivity activity) {
        this.activity = activity;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
