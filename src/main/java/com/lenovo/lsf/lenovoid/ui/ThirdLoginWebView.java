/*
 * Activity that loads the url extra in a WebView with JavaScript and zoom enabled. Page events go
 * to a ThirdLoginWebViewClient built with this activity. It keeps webView and progressBarLayout in
 * package fields, offers a refresh menu item that reloads the page, and destroys the WebView when
 * the activity goes away.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

public class ThirdLoginWebView extends BaseActivity {
    private final WebViewClient webViewClient = new ThirdLoginWebViewClient(
            this);
    WebView webView;
    LinearLayout progressBarLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(ResourceUtil.getResourceId(this, "layout", "webview"));
	this.webView = (WebView) this.findViewById(ResourceUtil.getResourceId(
		this, "id", "webview"));

	WebSettings setting = this.webView.getSettings();
	setting.setJavaScriptEnabled(true);
	setting.setBuiltInZoomControls(true);
	setting.setSupportZoom(true);
	this.webView.requestFocus();
	// The client is attached before loadUrl, so it also sees the first page load.
	this.webView.setWebViewClient(webViewClient);
	String url = getIntent().getStringExtra("url");

	this.progressBarLayout = (LinearLayout) this.findViewById(ResourceUtil
		.getResourceId(this, "id", "progressBar_layout"));

	webView.loadUrl(url);
    }

    @Override
	public final String getTitleText() {
		return this.getResources().getString(ResourceUtil.getResourceId(this, "string", "lenovouser_app_name"));
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	menu.add(1,
		1,
		0,
		ResourceUtil.getResourceId(this, "string", "webview_refresh"));
	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	// Every selected item reloads the page; this is possible because item 1 is the only item ever
	// added.
	webView.reload();
	return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
	// The WebView is hidden and destroyed before super.onDestroy runs.
	this.webView.setVisibility(View.INVISIBLE);
	this.webView.destroy();
	super.onDestroy();
    }
}
