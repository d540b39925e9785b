/*
 * Public facade for login state, tokens, user settings and logout notification. Most calls pick
 * the SSO helper in mainland China and NormalSingleUserAuth elsewhere. Most static methods first
 * initialize the analytics tracker. A lazily created singleton holds the init state, the logout
 * receiver, the logout listener and the pending one-key login. init must run before logout
 * broadcasts are delivered, and reset drops the singleton and unregisters the receiver.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lenovo.lsf.account.PsUserSettingActivity;
import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.OnInitFinishListener;
import com.lenovo.lsf.lenovoid.OnLogoutFinishListener;
import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.userauth.login.OneKeyLogin;
import com.lenovo.lsf.lenovoid.util.AppConfig;
import com.lenovo.lsf.lenovoid.util.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.util.ErrorManager;
import com.lenovo.lsf.lenovoid.util.Logger;

public class UserAuthManager {

	/**
	 * Created lazily under the class lock and cleared by reset, so getInstance after reset returns
	 * a new object with no listener or pending login.
	 */
	private static UserAuthManager instance = null;

	/**
	 * The one-key attempt started by startLoginFlow, kept so that a new attempt or cancelAuth can
	 * stop it.
	 */
	private OneKeyLogin pendingAuth = null;
	/**
	 * Written under the instance lock and volatile for readers, so init registers the receiver
	 * once per instance.
	 */
	private volatile boolean initialized = false;
	private LogoutReceiver logoutReceiver = null;
	private OnLogoutFinishListener logoutFinishListener;

	public static synchronized UserAuthManager getInstance() {
		if (instance == null) {
			instance = new UserAuthManager();
		}
		return instance;
	}

	public static class LogoutReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only status 1 triggers the logout listener; a missing or non-numeric status makes
			// parseInt throw and the broadcast is ignored.
			if ("android.intent.action.LENOVOUSER_STATUS".equals(intent
					.getAction())) {
				AnalyticsReporter.initTracker(context);
				int state;
				try {
					state = Integer.parseInt(intent.getStringExtra("status"));
				} catch (NumberFormatException e) {
					return;
				}
				Logger.info("UserAuthManager", state + "--state");
				if (state == 1) {
					UserAuthManager.getInstance().notifyLogout();
				}
			}
		}
	}

	public static String getAccountName(Context context) {
		AnalyticsReporter.initTracker(context);
		if (AppConfig.isMainlandChina(context)) {
			return SsoAuthHelper.getAccountName(context);
		} else {
			return NormalSingleUserAuth.getStoredAccount(context);
		}
	}

	public static LOGIN_STATUS getLoginStatus(Context context) {
		AnalyticsReporter.initTracker(context);
		if (AppConfig.isMainlandChina(context)) {
			// Both paths count state 2 as ONLINE and anything else as OFFLINE.
			return 2 == SsoAuthHelper.getAccountState(context) ? LOGIN_STATUS.ONLINE
					: LOGIN_STATUS.OFFLINE;
		} else {
			return 2 == NormalSingleUserAuth.getLoginStatusCode(context) ? LOGIN_STATUS.ONLINE
					: LOGIN_STATUS.OFFLINE;
		}
	}

	public static String getSignature(Context context, String account,
			String uid, String token, String rid) {
		AnalyticsReporter.initTracker(context);
		return LenovoIdServerApi.checkLogState(context, account, uid, rid,
				token);
	}

	public static String getSignedCredential(Context context,
			String serviceToken) {
		AnalyticsReporter.initTracker(context);
		if (AppConfig.isMainlandChina(context)) {
			return SsoAuthHelper.fetchMd5Token(context, serviceToken);
		} else {
			// Outside mainland China the credential is the MD5 digest of stored account, cached
			// password and serviceToken.
			return NormalSingleUserAuth.getPasswordDigest(context, serviceToken);
		}
	}

	public static String getStoredUserName(Context context) {
		AnalyticsReporter.initTracker(context);
		return ErrorManager.getInstance().getErrorMessage();
	}

	public static String getStoredUserId(Context context) {
		AnalyticsReporter.initTracker(context);
		return ErrorManager.getInstance().getErrorCode();
	}

	public static String getUserId(Context context, String token, String rid) {
		AnalyticsReporter.initTracker(context);
		if (AppConfig.isMainlandChina(context)) {
			return SsoAuthHelper.getUserId(context, token, rid);
		} else {
			return NormalSingleUserAuth.getStoredUserId(context);
		}
	}

	/**
	 * With authToken in extras, the token is loaded asynchronously and null is returned. Mainland
	 * China returns the SSO helper's result. Elsewhere a null listener makes the call block and
	 * return the token or error code, while a listener gets the result later and null is returned.
	 */
	public static String authenticate(Context context, String rid,
			boolean quickLogin, OnAuthenListener listener, Bundle extras) {
		AnalyticsReporter.initTracker(context);
		// A missing Bundle is replaced because the login flow reads and writes extras directly.
		if (extras == null) {
			extras = new Bundle();
		}

		String authToken = extras.getString("authToken");
		if (authToken != null) {
			Logger.debug("UserAuthManager", "pref_authToken = " + authToken);
			NormalSingleUserAuth.loadAuthToken(context, rid, authToken,
					listener);
		} else {
			if (AppConfig.isMainlandChina(context)) {
				return SsoAuthHelper.getStData2(context, rid, quickLogin,
						listener, extras);
			} else {
				if (listener == null) {
					return NormalSingleUserAuth.authenticateSync(context, rid,
							quickLogin);
				} else {
					NormalSingleUserAuth.authenticate(context, rid, listener,
							quickLogin, extras);
				}
			}
		}
		return null;
	}

	/**
	 * Always takes the non-SSO path whatever the region; newPassword becomes the isGuest flag that
	 * selects the by-name token request.
	 */
	public static void quickLogin(Context context, String uid, boolean newPassword,
			OnAuthenListener listener, Bundle extras) {
		Logger.info("UserAuthManager", "getStDataByQuickLogin");
		AnalyticsReporter.initTracker(context);
		if (extras == null) {
			extras = new Bundle();
		}
		NormalSingleUserAuth.authenticate(context, uid, listener, newPassword,
				extras);
	}

	public static String getUserToken(Context context, String uid, String rid) {
		AnalyticsReporter.initTracker(context);
		return NormalSingleUserAuth.getCachedToken(context, uid, rid);
	}

	public static void openUserSettings(Context context, String rid) {
		AnalyticsReporter.initTracker(context);
		String appName = null;
		PackageInfo info = null;
		// If the package lookup fails, appName stays null and the settings screen still opens.
		try {
			info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			appName = info.applicationInfo.loadLabel(
					context.getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			Intent intent = new Intent();
			// Mainland China opens the settings activity of a separate package by class name,
			// passing an Account object when a name exists. Elsewhere the in-library activity gets
			// the plain stored name, which may be null.
			if (AppConfig.isMainlandChina(context)) {
				intent.setClassName("com.lenovo.lsf",
						"com.lenovo.lsf.account.PsUserSettingActivity");
				String uid = UserAuthManager.getAccountName(context);
				if (!TextUtils.isEmpty(uid)) {
					Account account = new Account(uid, "com.lenovo.lsf.account");
					intent.putExtra("account", account);
				}
			} else {
				intent.setClass(context, PsUserSettingActivity.class);
				String uid = NormalSingleUserAuth.getStoredAccount(context);
				intent.putExtra("account", uid);
			}
			intent.putExtra("appName", appName);
			intent.putExtra("rid", rid);
			String source = DeviceInfoUtil.getUserAgent(context);
			intent.putExtra("source", source);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getClientId(Context context) {
		return DeviceInfoUtil.getUuid(context);
	}

	private UserAuthManager() {
	}

	/**
	 * Only the first call loads metadata, registers the receiver and calls listen; later calls on
	 * the same instance never call listen.
	 */
	public final synchronized void init(Context context,
			OnInitFinishListener listen) {
		if (!initialized) {
			initialized = true;
			AppConfig.getInstance().loadMetaData(context);
			logoutReceiver = new LogoutReceiver();
			IntentFilter filter = new IntentFilter(
					"android.intent.action.LENOVOUSER_STATUS");
			// The application context ties the receiver to the app rather than to a caller's
			// Activity, and matches the context reset uses to unregister it.
			context.getApplicationContext().registerReceiver(logoutReceiver,
					filter);
			if (listen != null) {
				listen.onInitFinish();
			}
		}
	}

	/**
	 * Clears the singleton first so later getInstance calls build a fresh manager, then
	 * unregisters this instance's receiver and resets AppConfig.
	 */
	public final void reset(Context context) {
		synchronized (UserAuthManager.class) {
			UserAuthManager.instance = null;
		}
		synchronized (this) {
			this.initialized = false;
			if (this.logoutReceiver != null) {
				context.getApplicationContext().unregisterReceiver(
						this.logoutReceiver);
				this.logoutReceiver = null;
			}
		}
		AppConfig.getInstance().reset();
	}

	public final void setLogoutFinishListener(OnLogoutFinishListener listin) {
		this.logoutFinishListener = listin;
	}

	/**
	 * Called by LogoutReceiver for status 1; does nothing when no listener is set.
	 */
	public final void notifyLogout() {
		if (logoutFinishListener != null) {
			logoutFinishListener.onLogoutFinish();
		}
	}

	/**
	 * Nulls the reference after cancelling, so a second call does nothing.
	 */
	public final void cancelAuth() {
		if (pendingAuth != null) {
			pendingAuth.cancel();
			pendingAuth = null;
		}
	}

	/**
	 * Replaces the reference without cancelling the old attempt; startLoginFlow calls cancelAuth
	 * before this.
	 */
	public final void setPendingAuth(OneKeyLogin oklgn) {
		pendingAuth = oklgn;
	}

	static void launchActivity(Context context, Intent intent) {
		AnalyticsReporter.initTracker(context);
		context.startActivity(intent);
	}
}
