/*
 * Shows one screen for linking or unlinking a QQ or Sina account to the signed-in user, and
 * handles the results that come back. onCreate reads bindType, username and tid from the launch
 * intent. getTitleText then picks the title and, through showTips, fills the tip text, image and
 * button for one of four states. A button click reaches onBindButtonClick, which unbinds through
 * UnbindThirdTask, binds through the platform SSO login when it is available, or else starts a web
 * flow via UssFetchThread. Results arrive through onActivityResult or onNewIntent; a data string
 * starting with the app scheme is shown as a toast and the screen closes.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.userauth.login.QqLogin;
import com.lenovo.lsf.lenovoid.userauth.login.WeiboLogin;
import com.lenovo.lsf.lenovoid.util.AppConfig;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;
import com.lenovo.lsf.lenovoid.util.SdkMode;
import com.lenovo.lsf.lenovoid.util.SystemInfo;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Activity to access third party account,besides, handle activity result.
 */
public class BindThirdActivity extends BaseActivity {

	/**
	 * Bind type QQ.
	 */
	private static final String INTENT_VALUE_QQ = "qqsns";

	/**
	 * Bind type Sina.
	 */
	private static final String INTENT_VALUE_SINA = "sina";

	/**
	 * Button click action UnBind.
	 */
	private static final String INTENT_VALUE_UNBIND = "unbind";

	/**
	 * Button click action Bind.
	 */
	private static final String INTENT_VALUE_TOBIND = "tobind";

	/**
	 * QQ is has bound.
	 */
	private static final String INTENT_VALUE_QQBINDED = "qqsns_binded";

	/**
	 * QQ is not bound yet.
	 */
	private static final String INTENT_VALUE_TOBINDQQ = "qqsns_tobind";

	/**
	 * Sina is not bound yet.
	 */
	private static final String INTENT_VALUE_TOBINDSINA = "sina_tobind";

	/**
	 * Sina is has bound.
	 */
	private static final String INTENT_VALUE_SINABINDED = "sina_binded";

	/**
	 * Client id.
	 */
	String clientId;

	/**
	 * Uss url.
	 */
	String serverUrl = "https://account-service.example/";

	/**
	 * Username.
	 */
	String username;

	/**
	 * Declare for switch tips case&param.
	 */
	private static final int INTENT_TIPS_QQ_UNBIND = 1;
	/**
	 * Declare tips for bind bind QQ.
	 */
	private static final int INTENT_TIPS_QQ_TOBIND = 2;
	/**
	 * Declare tips for Sina unBind
	 */
	private static final int INTENT_TIPS_SINA_UNBIND = 3;
	/**
	 * Declare tips for Sina to Bind.
	 */
	private static final int INTENT_TIPS_SINA_TOBIND = 4;

	/**
	 * Param tip txt view.
	 */
	private TextView tipsView;

	/**
	 * Only the two Sina states change this image; the QQ states keep the one set in the layout.
	 */
	private ImageView imageView;
	/**
	 * Param bind&unbind button.
	 */
	private Button actionButton;

	/**
	 * Handler.
	 */
	Handler handler = null;

	

	/**
	 * Tid value for QQ&Sina
	 */
	private String tid;
	
	
	/**
	 * Bind third account state.
	 */
	private String bindType;

	ProgressDialog progressDialog;

	/**
	 * Set from outside through setSsoHandler. onActivityResult forwards every OK result whose
	 * request code is not 1 to it, and drops them while it is null.
	 */
	private SsoHandler ssoHandler = null;;

	/**
	 * Scheme that marks a callback URI. getSchemePrefix fills it on first use, and it is shared by
	 * all instances.
	 */
	private static String schemePrefix = null;

	/**
	 * These package-level static gateways let other classes in this package reach the private
	 * methods below without widening their access.
	 */
	static void bindOrUnbind(BindThirdActivity activity, String type, String action) {
		activity.onBindButtonClick(type, action);
	}

	/**
	 * Called once the uss address is resolved; opens the status page for the given party.
	 */
	static void handleBindResult(BindThirdActivity activity, String singleAuth) {
		activity.openSsoStatusPage(singleAuth);
	}

	/**
	 * Lazily sets the static field and always returns the same literal, so callers may invoke it
	 * as often as they like.
	 */
	private static String getSchemePrefix() {
		if (schemePrefix == null) {
			schemePrefix = "openapp.lenovoid://";
		}

		return schemePrefix;
	}

	/**
	 * Opens the SSO status page for the cached ticket in a web view.
	 * 
	 * @param singleAuth
	 */
	private void openSsoStatusPage(String singleAuth) {
		// Builds the status URL from the cached TgtData ticket of the current username, the
		// version string and the device language, then opens it in WebViewActivity. Request code 1
		// is the one onActivityResult treats as the web flow, so changing it here needs the same
		// change there.
		AccountFacade accountFacade = AccountFacade.getInstance();

		String token = accountFacade.getCachedValue(this, "TgtData", username);
		// Standalone mode reports the host app version; otherwise the SDK version is sent.
		String version = SdkMode.isStandalone(this) ? SystemInfo
				.getAppVersion(this) : SystemInfo.getSdkVersion();
		String lang = SystemInfo.getLanguage(this);
		// Example: with ticket abc, version 2.1, language en and singleAuth qqsns, the query part
		// reads ?ticket=abc&lsf_version=2.1&lang=en&singleAuth=qqsns.
		String url = serverUrl + "wsdk/ssostatussingle.jhtml?ticket=" + token
				+ "&lsf_version=" + version + "&lang=" + lang
				+ "&singleAuth=" + singleAuth;
		// the ticket is left out of the log
		Logger.debug("BindThirdActivity", serverUrl
				+ "wsdk/ssostatussingle.jhtml");
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		startActivityForResult(intent, 1);
	}

	/**
	 * Handles a click on the bind&unbind button.
	 * 
	 * @param type
	 * @param action
	 */
	private void onBindButtonClick(String type, String action) {
		// Only a type equal to qqsns, in any letter case, takes the QQ branch. Every other value,
		// including null, falls to the Sina branch.
		if (INTENT_VALUE_QQ.equalsIgnoreCase(type)) {
			AnalyticsReporter.trackEvent2("lenovoid_login", "clk_qq_bind");
			// Unbinding never depends on SSO, since both sub-branches send it to unbind. Binding
			// uses the native QQ login when it is available, and otherwise the web flow through
			// bindWith.
			if (SystemInfo.isQqSsoAvailable(this)) {
				if (INTENT_VALUE_UNBIND.equalsIgnoreCase(action)) {
					unbind(type);
				} else {
					new QqLogin(this, clientId, null, null).bind(username);
				}
			} else if (INTENT_VALUE_UNBIND.equalsIgnoreCase(action)) {
				unbind(type);
			} else {
				bindWith(INTENT_VALUE_QQ);
			}
		} else {
			AnalyticsReporter.trackEvent2("lenovoid_login", "clk_sina_bind");
			// Same split as the QQ branch, with the Weibo login used for SSO binding.
			if (SystemInfo.isSinaSsoAvailable(this)) {
				if (INTENT_VALUE_UNBIND.equalsIgnoreCase(action)) {
					unbind(type);
				} else {
					new WeiboLogin(this, clientId, null, null).bind(username);
				}
			} else if (INTENT_VALUE_UNBIND.equalsIgnoreCase(action)) {
				unbind(type);
			} else {
				bindWith(INTENT_VALUE_SINA);
			}
		}
	}

	/**
	 * Get title for activity.
	 * 
	 * @return title String
	 */
	@Override
	public final String getTitleText() {

		// Returns an empty title when bindType is null or matches none of the four state values;
		// in that case showTips is never called and the button gets no listener. Each match also
		// configures views through showTips, so this relies on the layout from onCreate already
		// being set.
		String titleStr = "";

		if (BindThirdActivity.INTENT_VALUE_QQBINDED
				.equalsIgnoreCase(bindType)) {
			showTips(BindThirdActivity.INTENT_TIPS_QQ_UNBIND);
			titleStr = getResources().getString(getStringResId("string_qq")); 

		} else if (BindThirdActivity.INTENT_VALUE_TOBINDQQ
				.equalsIgnoreCase(bindType)) {
			showTips(BindThirdActivity.INTENT_TIPS_QQ_TOBIND);
			titleStr = getResources().getString(
					getStringResId("title_bindthird_qq"));

		} else if (BindThirdActivity.INTENT_VALUE_SINABINDED
				.equalsIgnoreCase(bindType)) {

			showTips(BindThirdActivity.INTENT_TIPS_SINA_UNBIND);
			titleStr = getResources().getString(
					getStringResId("string_sina_webo")); 

		} else if (BindThirdActivity.INTENT_VALUE_TOBINDSINA
				.equalsIgnoreCase(bindType)) {
			showTips(BindThirdActivity.INTENT_TIPS_SINA_TOBIND);
			titleStr = getResources().getString(
					getStringResId("title_bindthird_sina"));
		}

		return titleStr;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing username or tid is passed on as null, to the ticket cache lookup and to the
		// unbind task.
		bindType = intent.getStringExtra("bindType");
		username = intent.getStringExtra("username");
		/* clientId */
		clientId = AppConfig.getInstance().getRealm();
		tid = intent.getStringExtra("tid");

		setContentView(ResourceUtil.getResourceIdNoPrefix(this, "layout",
				"com_lenovo_lsf_activity_bind_third"));

		handler = new BindThirdHandler(this);
	}

	/**
	 * Strategy execute corresponding case according tipType.
	 * 
	 * @param tipType
	 */
	private void showTips(int tipType) {

		// Looks the three views up on every call rather than keeping them from onCreate. Each case
		// sets the tip text, the button label (unbind or next step) and a listener built from the
		// party and action constants that onBindButtonClick compares against.
		tipsView = (TextView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
				"bindedthird_tips"));
		imageView = (ImageView) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
				"bindedthird_img"));

		actionButton = (Button) findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id",
				"bindedthird_btn"));
		switch (tipType) {

		case INTENT_TIPS_QQ_UNBIND:
			tipsView.setText(getResources().getString(
					getStringResId("unbindtips_qq")));
			actionButton.setText(getResources().getString(
					getStringResId("unbind")));

			actionButton.setOnClickListener(new BindThirdClickListener(this,
					INTENT_VALUE_QQ, INTENT_VALUE_UNBIND));

			break;

		case INTENT_TIPS_QQ_TOBIND:

			tipsView.setText(getResources().getString(
					getStringResId("tobindtips_qq")));

			actionButton.setText(getResources().getString(
					getStringResId("string_next_step")));

			actionButton.setOnClickListener(new BindThirdClickListener(this,
					INTENT_VALUE_QQ, INTENT_VALUE_TOBIND));

			break;
		case INTENT_TIPS_SINA_UNBIND:

			imageView.setImageResource(ResourceUtil.getResourceIdNoPrefix(this, "drawable",
					"com_lenovo_lsf_bind_sina"));
			tipsView.setText(getResources().getString(
					getStringResId("unbindtips_sina")));
			actionButton.setText(getResources().getString(
					getStringResId("unbind")));
			actionButton.setOnClickListener(new BindThirdClickListener(this,
					INTENT_VALUE_SINA, INTENT_VALUE_UNBIND));

			break;

		case INTENT_TIPS_SINA_TOBIND:

			imageView.setImageResource(ResourceUtil.getResourceIdNoPrefix(this, "drawable",
					"com_lenovo_lsf_bind_sina"));
			tipsView.setText(getResources().getString(
					getStringResId("tobindtips_sina")));
			actionButton.setText(getResources().getString(
					getStringResId("string_next_step")));
			actionButton.setOnClickListener(new BindThirdClickListener(this,
					INTENT_VALUE_SINA, INTENT_VALUE_TOBIND));

			break;
		// Any other code leaves the views as the layout defines them.
		default:
			break;
		}

	}

	/**
	 * Hold up the api of unbind third party account.
	 * 
	 * @param account
	 */
	final void unbind(String account) {
		// Parameters reach UnbindThirdTask in the order ticket, tid, party. Here account is the
		// type string from onBindButtonClick, either qqsns or sina.
		AccountFacade accounFacade = AccountFacade.getInstance();

		String token = accounFacade.getCachedValue(this,
				"TgtData", username);
		new UnbindThirdTask(this).execute(new String[] { token, tid, account });
	}

	/**
	 * Bind with third party account ,redirect to web view.
	 * 
	 * @param account
	 */
	final void bindWith(String account) {

		// Starts a separate thread instead of working on the UI thread; account is qqsns or sina.
		new UssFetchThread(this, account).start();

	}

	/**
	 * OnActivityResult.
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are dropped. Request code 1 is the status web view: a data
		// string starting with the scheme goes to handleCallback, which closes the screen. Every
		// other code is forwarded to the SSO handler.
		if (resultCode == RESULT_OK) {
			if (1 == requestCode) {
				getSchemePrefix();
				String retString = data.getDataString();
				if ((null != retString)
						&& (retString.startsWith(getSchemePrefix()))) {
					handleCallback(retString);
				}
			} else {
				if (ssoHandler != null) {
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
			}

		}

	}

	public final void setSsoHandler(SsoHandler ssoHandler) {
		this.ssoHandler = ssoHandler;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		AnalyticsReporter.initTracker(this);
		// Applies the same scheme check as onActivityResult, for a callback URI delivered to the
		// running instance instead of as a result. The tracker is initialised before the check.
		String retString = intent.getDataString();

		getSchemePrefix();

		if ((null != retString) && (retString.startsWith(getSchemePrefix()))) {
			handleCallback(retString);
		}
		super.onNewIntent(intent);

	}

	private void handleCallback(String retString) {
		int startIndex = retString.indexOf("openapp.lenovoid://")
				+ getSchemePrefix().length();
		String message = retString.substring(startIndex);

		// UTF-8 is a charset every Java runtime must support, so the catch only prints a trace;
		// the screen finishes either way.
		try {
			Toast.makeText(this, URLDecoder.decode(message, "UTF-8"),
					Toast.LENGTH_SHORT).show();
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}
		finish();
	}

}
