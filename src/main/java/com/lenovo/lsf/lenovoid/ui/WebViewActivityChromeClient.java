/*
 * WebChromeClient for WebViewActivity; its progress callbacks drive the activity's progress bar.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page load progress in the activity's progress bar and hides it at 100.
 */
final class WebViewActivityChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    WebViewActivityChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(WebView view, int newProgress) {
        this.activity.progressBar.setProgress(newProgress);
        // The layout is only hidden here, never shown again. Since newProgress runs from 0 to 100,
        // only the final callback hides it.
        if (newProgress >= 100) {
            this.activity.progressBarLayout.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
