/*
 * Hosts a WebView that loads the page named by the intent's "url" extra and lets that page end the
 * screen through two JavaScript bridge objects. The page reports the login authorization outcome
 * by calling getUSTbyUserAuthorize. When the app runs in its own package, that outcome goes into
 * the activity's account-authenticator result and its result intent. Otherwise it goes to the
 * static authListener, which callers must register before the activity starts. Back presses and
 * the page's deny path report failure through the same two routes.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.net.TicketResponseParser;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.io.StringReader;

/**
 * LENOVOID展现WEB信息的类
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    WebView webView;
    LinearLayout progressBarLayout;
    LinearLayout errorLayout;
    ProgressBar progressBar;

    private TextView errorRefreshView;

    Context context;
    String currentAccount;
    String rid;
    /**
     * Static, so one listener is shared by every instance and stays held until replaced; it is
     * only consulted when the app is not running in its own package.
     */
    static OnAuthenListener authListener;
    boolean finished = false;
    /**
     * 复写的web界面监听
     */
    private WebViewClient webViewClient = new WebViewActivityClient(this);
    private WebChromeClient webChromeClient = new WebViewActivityChromeClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Layout and view ids are looked up by name at runtime, so the "webview" layout must
		// contain every id resolved below or the casts and calls fail.
		this.setContentView(ResourceUtil.getResourceId(this, "layout", "webview"));
	
		this.progressBarLayout = (LinearLayout) this.findViewById(ResourceUtil
			.getResourceId(this, "id", "progressBar_layout"));
	
		this.errorLayout = (LinearLayout) this.findViewById(ResourceUtil
			.getResourceId(this, "id", "error_layout"));
		this.progressBar = (ProgressBar) this.findViewById(ResourceUtil
			.getResourceId(this, "id", "progressBar"));

		this.errorRefreshView = (TextView) this.findViewById(ResourceUtil
			.getResourceId(this, "id", "error_refresh"));
		this.errorRefreshView.setOnClickListener(this);
	
		this.webView = (WebView) this.findViewById(ResourceUtil.getResourceId(this,
			"id", "webview"));
		// The custom clients are attached before any URL is loaded so they see the first page
		// load.
		this.webView.setWebViewClient(webViewClient);
		this.webView.setWebChromeClient(webChromeClient);
		
		// JavaScript must be enabled for the page to reach the two bridge objects, which it sees
		// under the names "JsMethodForAndroid" and "LenovoID".
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.addJavascriptInterface(new JsProcessClass(), "JsMethodForAndroid");
		this.webView.addJavascriptInterface(new LenovoID(), "LenovoID");

		String url = this.getIntent().getStringExtra("url");
		// The account name and rid are only read in the own-package case; otherwise both stay null
		// and the ticket-saving path never uses them.
		if (LenovoUtil.isSelfPackage(context)) {
		    this.currentAccount = this.getIntent().getStringExtra("current_account");
		    this.rid = this.getIntent().getStringExtra("rid");
		}
		this.webView.loadUrl(url);
    }

    /**
     * 添加授权返回监听
     * 
     * @param authListener
     */
    public static void setAuthListener(OnAuthenListener authListener) {
		WebViewActivity.authListener = authListener;
    }
    /**
     * 复写的生成OptionsMenu方法，添加“刷新”的item
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single item with group 1 and id 1; onOptionsItemSelected reloads without checking
		// which item was chosen.
		menu.add(1, 1, 0,
			ResourceUtil.getResourceId(this, "string", "webview_refresh"));
		return true;
    }
    /**
     * 为OptionsItem设置点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		this.webView.reload();
		return super.onOptionsItemSelected(item);
    }

    /**
     * Turns the launching intent into a failure result: it drops any auth token, adds the error
     * code and a localized message, then hands the extras over as the authenticator result with
     * RESULT_CANCELED. It does not finish the activity, so every caller calls finish() itself.
     */
    final void onDeny(String code) {
		Logger.info("WebViewActivity", "OnDeny in  WebViewActivity--code："
			+ code);
		Intent i = this.getIntent();
		i.removeExtra("authtoken");
		i.putExtra("errorCode", code);
		i.putExtra(AccountManager.KEY_ERROR_MESSAGE, this.getResources()
			.getString(ResourceUtil.getResourceId(this, "string", "psauthen_error9")));
        this.setAccountAuthenticatorResult(i.getExtras());
        this.setResult(Activity.RESULT_CANCELED, i);
    }
    /**
     * 复写的按退出键的方法
     */
    @Override
	public void onBackPressed() {
    	// Pressing back counts as a refusal with code "USS-0195". When there is neither the own
    	// package nor a listener, the screen simply closes with no result reported.
    	if(LenovoUtil.isSelfPackage(context)) {
    		onDeny("USS-0195");
        } else if(authListener != null){
        	authListener.onFinished(false, "USS-0195");
        }
		this.finish();
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    /*
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
		// Ids are resolved by name, so the clicked view is matched against the runtime id rather
		// than a generated constant.
		if (v.getId() == ResourceUtil.getResourceId(this, "id", "error_refresh")) {
		    webView.reload();
		}
	
    }
    /**
     * 得到顶部title的text
     */
    @Override
	public final String getTitleText() {
		return this.getResources().getString(ResourceUtil.getResourceId(this, "string", "lenovouser_app_name"));
	}
    /**
     * 负责得到LenovoID网页传过来的参数的方法类
     */
    private class JsProcessClass
    {
    	/**
    	 * Bridge methods are invoked on the WebView's JavaScript thread, not the UI thread.
    	 */
    	@JavascriptInterface
    	public void finishActivity() {
    		finish();
    	}
    	
    	@JavascriptInterface
    	public void finishChangeUn(String username){
    		Logger.debug("WebViewActivity", "HHHHHHHHHHH finishChangeUn: username===" + username);
    		// Shows whatever string the page passes as a long toast before closing.
    		Toast.makeText(WebViewActivity.this, username, Toast.LENGTH_LONG).show();
    		finish();
    	}
    	
    	@JavascriptInterface
    	public void finishChangePwd(String password){
    		Logger.debug("WebViewActivity", "HHHHHHHHHHH finishChangePwd");
    		Toast.makeText(WebViewActivity.this, password, Toast.LENGTH_LONG).show();
    		finish();
    	}
    	
	@JavascriptInterface
	public void finishAndRefreshTgt(){
		finish();
	}

    };
    /**
     * 供LenovoID网页调用的接口类
     */
    private class LenovoID
    {
    	@JavascriptInterface
    	public void finishActivity() {
    		finish();
    	}
    	
    	@JavascriptInterface
    	public void finishChangeUn(String username){
    		Logger.debug("WebViewActivity", "HHHHHHHHHHH finishChangeUn: username===" + username);
    		Toast.makeText(WebViewActivity.this, username, Toast.LENGTH_LONG).show();
    		finish();
    	}
    	
    	@JavascriptInterface
    	public void finishChangePwd(String password){
    		Logger.debug("WebViewActivity", "HHHHHHHHHHH finishChangePwd");
    		Toast.makeText(WebViewActivity.this, password, Toast.LENGTH_LONG).show();
    		finish();
    	}
    	
	@JavascriptInterface
	public void finishAndRefreshTgt(){
		finish();
	}

	@JavascriptInterface
	public void clearHistory(){
		Logger.info("WebViewActivity", "clearHistory");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.clearHistory();
			}
		});
	}
    	@JavascriptInterface
    	public void getUSTbyUserAuthorize( String authorizeResult,String data ){
            String st = data;
            StringReader sr = null;
            sr = new StringReader(st);
            String result;
            // Only the string "1", in any case, means granted; every other value takes the refusal
            // branch.
            if("1".equalsIgnoreCase(authorizeResult)) {
                result = TicketResponseParser.parseServiceTickets(sr);
                if(LenovoUtil.isSelfPackage(context)) {
                    Logger.info("WebViewActivity", "OnAgree in  WebViewActivity");
                    Intent i = getIntent();
                    Logger.info("WebViewActivity", "OnAgreeSt received");
                    // Time is captured once, so the saved account info and "TgtDatatime" carry the
                    // same seconds value; toMillis(false)/1000 truncates, for example 5999 ms
                    // becomes "5".
                    Time t=new Time(); 
                    t.setToNow(); 
                    // The parsed ticket is colon separated; the first part is always returned as
                    // the auth token. With "a:b:c:d", "a" is the token, "a" and "b" are saved as
                    // account info, "c" becomes TgtData and "d" becomes TgtDatattl. With any other
                    // part count, nothing is stored.
                    String[] tempStr = result.split(":");
                    i.putExtra(AccountManager.KEY_AUTHTOKEN, tempStr[0]);
                    i.putExtra("okbSSO", "okbSSO");
                    WebViewActivity.this.setAccountAuthenticatorResult(i.getExtras());
                    WebViewActivity.this.setResult(Activity.RESULT_OK, i);
    				if(tempStr.length == 4){
    					String name = null;
    		            // A null current account means a fresh login, so the stored account name
    		            // is used; otherwise the passed account is updated.
    		            if (currentAccount == null) {
    		                name = NormalSingleUserAuth.getStoredAccount(context);
    		            } else {
    		                // 更新
    		                name = currentAccount;
    		            }
    					
    					AccountFacade.getInstance().saveAccountInfo(context, name, rid, tempStr[0],
    							tempStr[1], t.toMillis(false) / 1000 + "");
    					AccountFacade.getInstance().saveAccountField(context, "TgtData",
    		                    tempStr[2], name);
    					AccountFacade.getInstance().saveAccountField(context, "TgtDatattl",
    		                    tempStr[3], name);
    					AccountFacade.getInstance().saveAccountField(context, "TgtDatatime",
    		                    t.toMillis(false) / 1000 + "", name);
    				}
                } else if (authListener != null) {
                	authListener.onFinished(true, result);
                }
                WebViewActivity.this.finish();
            } else {
                // On refusal the body is parsed as a code-and-URL response, and that parsed string
                // becomes the error code passed to onDeny or the listener.
                result = TicketResponseParser.parseCodeAndUrlReader(sr);
                if(LenovoUtil.isSelfPackage(context)) {
                	WebViewActivity.this.onDeny(result);
                }else if (authListener != null) {
                	authListener.onFinished(false, result);
                	Logger.info("WebViewActivity", "permissionRes:" + result);
                }
                WebViewActivity.this.finish();
            }
    	}
    };
}
