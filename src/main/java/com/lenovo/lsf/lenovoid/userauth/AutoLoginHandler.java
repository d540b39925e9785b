/*
 * Main-thread handler that turns the result messages of a one-key login into listener callbacks,
 * analytics events or a fallback login. Message 2000 carries a successful AuthResult. 2001 and
 * 2006 carry an error string, and 2003 is a timeout; all three go through retryOrFail. 2005 and
 * 2007 only record analytics events. retryOrFail either reports failure to the listener or opens
 * another login path, depending on the oneKeyHandledBySelf flag set by
 * NormalSingleUserAuth.startLoginFlow.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.ui.PsLoginActivity;
import com.lenovo.lsf.lenovoid.userauth.login.AuthResult;
import com.lenovo.lsf.lenovoid.util.AppConfig;
import com.lenovo.lsf.lenovoid.util.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.util.ErrorManager;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class AutoLoginHandler extends Handler {
	Context context = null;

	OnAuthenListener listener;

	/**
	 * Service token from the caller, reused when the failure path retries through the SSO helper.
	 */
	private String rid;

	public AutoLoginHandler(Context context, OnAuthenListener listener,
			String serviceToken) {
		// Binding to the main looper makes handleMessage run on the UI thread whichever thread
		// sends the messages, so listener calls and startActivity happen there.
		super(context.getMainLooper());
		this.context = context;
		this.listener = listener;
		this.rid = serviceToken;
	}

	@Override
	public final void handleMessage(Message msg) {

		String result;
		switch (msg.what) {

		case 2001:
			result = ((String) msg.obj);
			String header;
			if (result != null) {
				// For a USS-prefixed error, the code after the first five characters, e.g. 123
				// from USS-0123, is loaded into ErrorManager before deciding whether to retry.
				header = result.substring(0, 3);
				if (header.equalsIgnoreCase("USS")) {
					String errorCode = result.substring(5);
					ErrorManager errorManager = ErrorManager.getInstance();
					errorManager.loadErrorMessage(errorCode, context);
				}
			}
			retryOrFail(result);

			break;
		case 2000:
			// The success message object must be an AuthResult; its st field is the token given to
			// the listener, and any exception the listener throws is swallowed.
			String token = ((AuthResult) msg.obj).st;
			try {
				if (listener != null) {
					listener.onFinished(true, token);
				}
			} catch (Exception e) {
			}
			break;

		case 2003: {
			String eventTimeout = "clk_login_auto_onekey_query_sms_timeout_native";
			AnalyticsReporter.trackEvent2(
					"lenovoid_login", eventTimeout);
			// A timeout has no server code, so a localized string resource becomes the failure
			// message passed on.
			result = context
					.getResources()
					.getString(
							ResourceUtil.getResourceId(context, "string",
									"register_time_out"));
			retryOrFail(result);
			break;
		}

		case 2006: {
			result = ((String) msg.obj);
			String eventF = "clk_login_auto_onekey_native_r_f";
			AnalyticsReporter.trackFailure(
					"lenovoid_login", eventF,
					result);
			if (result != null) {
				header = result.substring(0, 3);
				if (header.equalsIgnoreCase("USS")) {
					String errorCode = result.substring(5);
					ErrorManager errorManager = ErrorManager.getInstance();
					errorManager.loadErrorMessage(errorCode, context);
				}
			}
			retryOrFail(result);
			break;
		}

		case 2005: {
			String eventS = "clk_login_auto_onekey_native_r_s";
			AnalyticsReporter.trackEvent2(
					"lenovoid_login", eventS);
			break;
		}
		case 2007: {
			String eventS = "clk_signup_onkey_native_r_s";
			AnalyticsReporter.trackEvent2(
					"lenovoid_signup", eventS);
			break;
		}
		default:
			break;
		}
		super.handleMessage(msg);
	}

	private void retryOrFail(String result) {
		// The fallback runs unless the caller handles one-key itself or the result is USS-0195; in
		// those cases the listener gets the failure directly. A null result also takes the
		// fallback.
		if ((!NormalSingleUserAuth.oneKeyHandledBySelf)
				&& (!"USS-0195".equals(result))) {
			// Mainland China retries through the SSO helper without quick login, with a forwarder
			// wrapping this handler as the receiver.
			if (AppConfig.isMainlandChina(this.context)) {
				AuthResultForwarder oKSLoginReceiver = new AuthResultForwarder(
						this);
				SsoAuthHelper.getStData2(this.context, this.rid, false,
						oKSLoginReceiver, null);
			} else {
				PsLoginActivity.setAuthenListener(this.listener);
				Intent intent = new Intent(this.context, PsLoginActivity.class);
				// The login screen starts as a new task because the context need not be an
				// Activity, and the extras mark it with autonLoginTimeout and the user agent as
				// source.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle extras = new Bundle();
				extras.putBoolean("autonLoginTimeout", true);
				String source = DeviceInfoUtil.getUserAgent(context);
				extras.putString("source", source);
				intent.putExtras(extras);
				this.context.startActivity(intent);
			}
		} else {
			try {
				if (this.listener != null) {
					this.listener.onFinished(false, result);
				}
			} catch (Exception e) {
			}
		}
	}
}
