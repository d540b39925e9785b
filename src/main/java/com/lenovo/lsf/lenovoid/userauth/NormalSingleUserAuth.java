/*
 * Static entry points for authentication outside the SSO path, plus the one-key and login-screen
 * flow that both paths fall back to. The stored account is the first local account name, and its
 * cached user id and password feed token requests, a password digest and analytics. Token requests
 * return either a USS-prefixed error code or a token, and errors load their code into
 * ErrorManager. With no stored account, startLoginFlow first tries an automatic one-key login
 * handled by AutoLoginHandler. Otherwise it uses the SSO helper in mainland China or the login
 * activity elsewhere. The two static flags carry caller options from startLoginFlow to
 * AutoLoginHandler.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.net.UserInfo2;
import com.lenovo.lsf.lenovoid.ui.PsLoginActivity;
import com.lenovo.lsf.lenovoid.userauth.login.OneKeyLogin;
import com.lenovo.lsf.lenovoid.util.AppConfig;
import com.lenovo.lsf.lenovoid.util.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.util.ErrorManager;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.Md5Hasher;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;
import com.lenovo.lsf.lenovoid.util.SmsUtil;

public final class NormalSingleUserAuth {

	/**
	 * Set by startLoginFlow from the caller's extras and read by AutoLoginHandler; when true,
	 * one-key failures go straight to the listener instead of falling back to another login.
	 */
	static boolean oneKeyHandledBySelf = false;
	/**
	 * Set from auto_onekey_login_no_ui_sso; when true and the daily one-key limit is reached, the
	 * listener gets a limit error instead of the fallback login.
	 */
	static boolean autoOneKeyNoUiSso = false;

	/**
	 * Returns 2 when an account is stored and 1 otherwise; UserAuthManager maps 2 to ONLINE.
	 */
	public static int getLoginStatusCode(Context context) {
		String uid = NormalSingleUserAuth.getStoredAccount(context);
		return uid == null ? 1 : 2;
	}

	public static String getStoredAccount(Context context) {
		AccountFacade.getInstance();
		// Only the first account name is used; a null or empty array means no one is logged in.
		String[] uids = AccountFacade.getLenovoAccountNames(context);
		if ((uids != null) && (uids.length > 0)) {
			return uids[0];
		}
		return null;
	}

	public static String getStoredUserId(Context context) {
		String uid = getStoredAccount(context);
		if (uid == null) {
			return null;
		}
		AccountFacade.getInstance();
		return AccountFacade.getCachedValue(context, "Userid", uid);
	}

	public static String getCachedToken(Context context, String username,
			String password) {
		AccountFacade.getInstance();
		// A locally stored value is preferred. The server is asked only when nothing is stored,
		// and the getLocation value of its reply becomes the token, or null if the reply is null.
		String token = AccountFacade.loadSecureData(context, username);
		if (token == null) {
			UserInfo2 info = LenovoIdServerApi.getUserInfoByToken(context,
					username, password);
			token = info != null ? info.getLocation() : null;
		}
		return token;
	}

	public static String getPasswordDigest(Context context, String salt) {
		String passwordMd5 = null;
		try {
			String uid = getStoredAccount(context);
			if ((uid == null) || (uid.equalsIgnoreCase(""))) {
				return null;
			}
			AccountFacade.getInstance();
			String passWord = AccountFacade.getCachedValue(context, "Password",
					uid);
			// MD5 hex of account name, cached password and salt joined in that order; a missing
			// account, or any exception, yields null.
			String clearpw = uid + passWord + salt;
			passwordMd5 = Md5Hasher.getInstance().md5Hex(clearpw);
		} catch (Exception e) {
		}
		return passwordMd5;
	}

	public static String authenticateSync(Context context, String serviceToken,
			boolean isGuest) {
		// Blocking variant that runs the token request on the calling thread, then tags analytics
		// with the stored user id when there is one.
		String uid = NormalSingleUserAuth.getStoredAccount(context);
		String result = requestServerAuth(context, serviceToken, uid, isGuest,
				null);
		String userId = getStoredUserId(context);
		if (userId != null) {
			AnalyticsTracker.getInstance().setUserId(userId);
		}
		return result;
	}

	/**
	 * Returns the token on success and returns USS-0195 and USS-0701 codes unchanged. Other errors
	 * only load their code into ErrorManager and give null, as do a null result and a null uid.
	 */
	public static String requestServerAuth(Context context, String serviceToken,
			String uid, boolean isGuest, String token) {
		String messageCode = null;
		if (uid != null) {
			// isGuest selects the by-name token request; otherwise the general request is used
			// with the given token.
			if (isGuest) {
				messageCode = NormalSingleUserAuthHelper
						.getServiceTokenByName(context, serviceToken, uid,
								token);
			} else {
				messageCode = NormalSingleUserAuthHelper.getServiceToken(
						context, serviceToken, uid, null, token, null);
			}
			if (messageCode != null) {
				String header = messageCode.substring(0, 3);
				if (header.equalsIgnoreCase("USS")) {
					if (messageCode.equalsIgnoreCase("USS-0195")) {
						return messageCode;
					}
					if (messageCode.startsWith("USS-0701")) {
						return messageCode;
					}
					// Skipping five characters turns USS-0123 into 123 for ErrorManager.
					int i = 5;
					String errorCode = messageCode.substring(i);
					ErrorManager errorManager = ErrorManager.getInstance();
					errorManager.loadErrorMessage(errorCode, context);
				} else {
					ErrorManager.getInstance().loadErrorMessage("", context);
					return messageCode;
				}
			}
		}
		return null;
	}

	/**
	 * Asynchronous variant: with no stored account it goes straight to the login flow, otherwise
	 * an AuthThread fetches the token and calls the listener back.
	 */
	public static void authenticate(final Context context,
			final String serviceToken, final OnAuthenListener listener,
			final boolean isGuest, final Bundle extras) {
		String uid = NormalSingleUserAuth.getStoredAccount(context);
		if (uid == null) {
			startLoginFlow(context, serviceToken, listener,	extras);
			return;
		}
	
		new AuthThread(context, serviceToken, isGuest, uid, listener, extras).start();
	}

	public static void loadAuthToken(Context context, String username,
			String password, OnAuthenListener listener) {
		// AsyncTask runs the login in the background and delivers the result to the listener on
		// the main thread.
		new AuthAccountTask(context, username, password, listener).execute(new Void[0]);
	}

	static void notifyListener(Context context, OnAuthenListener listener, boolean success, String message) {
		// Callbacks go through the Activity's UI thread when the context is one; otherwise the
		// listener runs on the caller's thread.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.runOnUiThread(new FinishRunnable(listener, success, message));
		} else {
			listener.onFinished(success, message);
		}
	}

	/**
	 * extras must not be null because it is read and written directly; the UserAuthManager entry
	 * points substitute an empty Bundle.
	 */
	static void startLoginFlow(Context context, String serviceToken,
			final OnAuthenListener listener, Bundle extras) {
		// Timeout in the units of auto_onekey_login_time_out, defaulting to 40 and kept within 5
		// to 40.
		long oneKeyLoginTimeout = 40;
		if (extras.getBoolean("auto_onekey_login", false)) {
			autoOneKeyNoUiSso = extras.getBoolean(
					"auto_onekey_login_no_ui_sso", false);
			// One-key is attempted only while the daily counter is below 40.
			int oneKeyLoginTimes = LenovoUtil.getDailyCounter(context);
			if (oneKeyLoginTimes < 40) {

				Logger.debug("NormalSingleUserAuth",
						"showLoginRegisterDialog onekey");
				oneKeyHandledBySelf = extras.getBoolean(
						"auto_onekey_login_handle_by_self", false);

				// One-key needs a SIM card and airplane mode off; otherwise control falls through
				// to the sim error or the normal login below.
				if (SmsUtil.hasSimCard(context)
						&& (!SmsUtil.isAirplaneModeOn(context))) {
					oneKeyLoginTimeout = extras
							.getLong("auto_onekey_login_time_out");
					// Out-of-range values become 40, including the 0 returned when the key is
					// missing; e.g. 3 becomes 40 while 20 stays 20.
					if (oneKeyLoginTimeout < 5 || oneKeyLoginTimeout > 40) {
						oneKeyLoginTimeout = 40;
					}
					// Any earlier one-key attempt is cancelled before the new one is registered as
					// pending.
					UserAuthManager.getInstance().cancelAuth();

					String loginClkEvent = "clk_login_auto_onekey_native";
					AnalyticsReporter.trackEvent2(
							"lenovoid_login", loginClkEvent);

					AutoLoginHandler oKLoginHandler = new AutoLoginHandler(
							context, listener, serviceToken);

					long mX = 5;
					long maX = 40;
					oneKeyLoginTimeout = oneKeyLoginTimeout < mX
							|| oneKeyLoginTimeout > maX ? 40
							: oneKeyLoginTimeout;

					String rando = null;
					String mApkSignInfo = getAppSignature(context);
					String packageName = context.getPackageName();
					OneKeyLogin oneKeyLogin = new OneKeyLogin(context,
							oKLoginHandler, rando, rando, oneKeyLoginTimeout,
							serviceToken, "native", packageName, mApkSignInfo);
					// The started attempt is registered so a later cancelAuth can stop it; its
					// results arrive as messages at oKLoginHandler.
					oneKeyLogin.start(true);
					UserAuthManager.getInstance().setPendingAuth(oneKeyLogin);
					return;
				}
				// Without a SIM, or with airplane mode on, callers that handle one-key themselves
				// get the sim_error string instead of a login screen.
				if (oneKeyHandledBySelf) {
					String errorInfo = context.getResources().getString(
							ResourceUtil.getResourceId(context, "string",
									"sim_error"));
					boolean retVal = false;
					notifyListener(context, listener, retVal, errorInfo);
					return;
				}

			} else if (autoOneKeyNoUiSso) {
				// The daily limit has been reached here, and the caller asked for no fallback UI,
				// so it gets the limit error.
				if (oneKeyLoginTimes >= 40) {
					String errorInfo = context
							.getResources()
							.getString(
									ResourceUtil
											.getResourceId(
													context,
													"string",
													"auto_oneKeyLogin_times_more_than_limit"));
					boolean retVal = false;
					notifyListener(context, listener, retVal, errorInfo);
					return;
				} else {
					String errorInfo = context
							.getResources()
							.getString(
									ResourceUtil
											.getResourceId(
													context,
													"string",
													"auto_oneKeyLogin_application_no_permissions"));
					boolean retVal = false;
					notifyListener(context, listener, retVal, errorInfo);
					return;
				}
			}
		}

		// Fallback login: mainland China uses the SSO helper with the one-key option turned off in
		// extras and a forwarding listener. Elsewhere the login activity opens in a new task, with
		// rid and source added to extras.
		if (AppConfig.isMainlandChina(context)) {
			extras.putBoolean("auto_onekey_login", false);
			SsoAuthHelper.getStData2(context, serviceToken, false,
					new ForwardingAuthListener(context,	listener), extras);
		} else {
			// The listener is handed to the activity statically, since the Intent carries only
			// extras.
			PsLoginActivity.setAuthenListener(listener);
			Intent intent = new Intent(context, PsLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			extras.putString("rid", serviceToken);
			String source = DeviceInfoUtil.getUserAgent(context);
			extras.putString("source", source);
			intent.putExtras(extras);
			context.startActivity(intent);
		}
	}

	/**
	 * Fingerprint of the first signing certificate; any failure, such as an empty signature array,
	 * gives null.
	 */
	private static String getAppSignature(Context context) {
		String result = null;
		try {
			PackageInfo packageinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = packageinfo.signatures;
			Signature sign = signs[0];

			result = LenovoUtil.getCertFingerprint(sign.toByteArray());
		} catch (Exception e) {
		}
		return result;
	}
}
