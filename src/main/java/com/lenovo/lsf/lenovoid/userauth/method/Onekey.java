/*
 * Declares a user-auth method type with an empty body, inheriting everything from UserAuthMethod.
 */
package com.lenovo.lsf.lenovoid.userauth.method;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.analytics.AnalyticsDataHelper;
import com.lenovo.lsf.lenovoid.data.DataCache;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.net.LoginResultInfo;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.userauth.UserAuthHelper;
import com.lenovo.lsf.lenovoid.utility.LogUtil;
import com.lenovo.lsf.lenovoid.utility.SMSUtility;
import com.lenovo.lsf.lenovoid.utility.SmsOneKeyInfo;
import com.lenovo.lsf.lenovoid.utility.Utility;

public class Onekey extends UserAuthMethod {
	private Context mContext;
	private Handler mHandler;
	private String type;
	private OnekeyTask task;

	private String mUserName;
	private String mPassword;
	private long mTimeLimit;
	private String mRealmID;
	private String mAppPackageName;
	private String mAppSign;

	private CountDownTimer cdTimer;
	/**
	 * Written by stop() on the caller's thread and read by the polling loop and the sendMessage
	 * guards, hence volatile.
	 */
	private volatile boolean isStop;
	/**
	 * Set by the timer's onFinish and polled by the background loop to end it.
	 */
	private volatile boolean isTimeout;
	private SmsOneKeyInfo oneKeyInfo;
	/**
	 * Non-null only after the server reports status 0, in which case ONEKEY_SHOWNOTIFICATION
	 * carries it once login succeeds.
	 */
	private String oneKeyPsw;
	/**
	 * Values placed in Message.what for the caller's Handler.
	 */
	public static final int ONEKEY_SUCCESS = 2000;
	public static final int ONEKEY_FAILED = 2001;
	public static final int ONEKEY_SHOWNOTIFICATION = 2002;
	public static final int ONEKEY_TIMEOUT = 2003;
	public static final int ONEKEY_LOGIN = 2004;
	public static final int ONEKEY_LOGIN_SUCCESS = 2005;
	public static final int ONEKEY_LOGIN_FAILED = 2006;
	public static final int ONEKEY_REG = 2007;

	/**
	 * Start time of the whole flow, used for the total-duration analytics event after a successful
	 * login.
	 */
	private long oneKeyTime = 0;

	private boolean isOnekey;
	private static final String TAG = "Onekey";
	private static final String LENOVO_PHONE_NUMBER_TAG = "lenovo_phone_number_tag";

	private SmsReceiver receiver = null;

	/**
	 * Values compared against type; AUTO and NATIVE also increment the daily one-key login
	 * counter.
	 */
	public static final String ONEKEY = "onekey";
	public static final String AUTO = "auto";
	public static final String NATIVE = "native";

	/**
	 * Sent as the obj of ONEKEY_SUCCESS; st stays null when no realm ID was given.
	 */
	public class Result {
		public String username;
		public String st;
	}

	public Onekey(Context context, Handler handler, String username,
			String password, long limitTime, String realmid, String type,
			String packagename, String appSign) {
		this.type = type;
		mContext = context;
		mHandler = handler;
		mUserName = username;
		mPassword = password;
		mRealmID = realmid;
		mAppPackageName = packagename;
		mAppSign = appSign;
		mTimeLimit = limitTime;
		// Seconds to milliseconds, e.g. 60 becomes 60000.
		mTimeLimit *= 1000;
		LogUtil.d(TAG, "[apk onekey background] limitTime:" + limitTime);
	}

	public void start(boolean isOnekey) {

		// The interval equals the total time, so onFinish is the only callback that matters; the
		// timer is only started in startOneKeyRegisterProgress.
		cdTimer = new CountDownTimer(mTimeLimit, mTimeLimit) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {

				isTimeout = true;
			}
		};
		// Cleared so that a run started after stop() can send messages again.
		isStop = false;
		this.isOnekey = isOnekey;
		task = new OnekeyTask();
		task.execute();
	}

	public void stop() {
		if (task != null) {
			// Set before cancel so that the exception from the interrupted sleep in the polling
			// loop reports nothing.
			isStop = true;
			task.cancel(true);
			task = null;
			LogUtil.d(TAG, "user canceld");
		}
		// Runs even when no task exists, so the SMS receiver is always released.
		unRegistSMSReceiver();
	}

	class OnekeyTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			oneKeyTime = System.currentTimeMillis();
			if (isOnekey) {
				getOnkeyPre();
				startOneKeyRegisterProgress();
			} else {
				startLoginProcess(true, false, mUserName, mPassword);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}

		private void getOnkeyPre() {
			// Reported duration is truncated to whole seconds, e.g. 2500 ms gives 2.
			long onekeyPreTimeTemp = System.currentTimeMillis();
			oneKeyInfo = LenovoIdServerApi
					.getOneKeyRegisterDataNew(mContext.getApplicationContext());
			long onkeyPreTimeTakes = System.currentTimeMillis()
					- onekeyPreTimeTemp;
			LogUtil.d(TAG, "step1#time:" + onkeyPreTimeTakes);
			AnalyticsDataHelper.trackEvent("lenovoid_login",
					"clk_login_onekey_pre_reg_time",
					"clk_login_onekey_pre_reg_time",
					(int) (onkeyPreTimeTakes / 1000), new ParamMap());
		}

		private void startOneKeyRegisterProgress() {
			oneKeyPsw = null;
			if (AUTO.equals(type) || NATIVE.equals(type)) {
				// Reads today's count and stores it plus one under the per-day settings key.
				int t = Utility.getOnkeyLoginTimes(mContext);
				Settings.System.putInt(mContext.getContentResolver(),
						Utility.getOneKeyLoginTimesKeyInOneDay(), ++t);
			}
			try {
				// Started before the SMS goes out, so the time limit covers both delivery and
				// polling.
				cdTimer.start();
				LogUtil.d(TAG, " startOneKeyRegisterProgress: oneKeyInfo == "
						+ oneKeyInfo);
				// A stop during the prefetch ends quietly, without any message.
				if (isStop) {
					return;
				}
				if (oneKeyInfo == null) {
					sendMessage(ONEKEY_LOGIN_FAILED, "error connect server");
				} else if (oneKeyInfo.isValid()) {
					long onekeyRegTimeTemp = System.currentTimeMillis();
					// Registered before sending so that the send-result broadcast is not missed.
					registSMSReceiver();
					SMSUtility.sendMessage(mContext, oneKeyInfo);
					isTimeout = false;
					while (!isTimeout && !isStop) {
						Thread.sleep(1000);
						String data = LenovoIdServerApi
								.getOneKeyRegisterResultNew(
										mContext.getApplicationContext(),
										oneKeyInfo.getQueryMessage());
						// Error replies start with "USS-0"; only "USS-0-1" is treated as still
						// pending and polled again, any other one ends the loop with a failure.
						if (data.startsWith("USS-0")) {
							LogUtil.i(
									TAG,
									"getOneKeyRegisterResultNew failed : "
											+ data);
							if ("USS-0-1".equals(data)) {
								continue;
							}
							sendMessage(ONEKEY_LOGIN_FAILED, data);
							break;
						}
						// Expects at least number:password:status:flag, e.g. "a:b:1:0" gives
						// status 1 and flag 0.
						String[] params = data.split(":");
						if (params == null || params.length < 4) {
							sendMessage(ONEKEY_LOGIN_FAILED, "error data");
							break;
						}
						// A non-numeric status throws, and the catch below reports it as "error
						// data".
						int status = Integer.valueOf(params[2]);
						long onekeyRegTimeTakes;
						// -2 fails, -1 polls again, 0 means a new registration with a generated
						// password, 1 or 2 log in directly; any other value falls through to the
						// log and another poll.
						switch (status) {
						case -2:
							onekeyRegTimeTakes = System.currentTimeMillis()
									- onekeyRegTimeTemp;
							LogUtil.d(TAG, "step2#time#fail:"
									+ onekeyRegTimeTakes);
							AnalyticsDataHelper
									.trackEvent(
											"lenovoid_login",
											"clk_login_onekey_sms_time",
											"clk_login_onekey_sms_time_fail",
											(int) (onekeyRegTimeTakes / 1000),
											new ParamMap());
							LogUtil.d(TAG, "register progress at server failed");
							sendMessage(ONEKEY_LOGIN_FAILED,
									"register progress at server failed");
							return;
						case -1:
							LogUtil.d(TAG, "retry 1s later");
							continue;
						case 0:
							oneKeyPsw = params[1];
							onekeyRegTimeTakes = System.currentTimeMillis()
									- onekeyRegTimeTemp;
							LogUtil.d(TAG, "step2#time#success:"
									+ onekeyRegTimeTakes);
							AnalyticsDataHelper
									.trackEvent(
											"lenovoid_login",
											"clk_login_onekey_sms_time",
											"clk_login_onekey_sms_reg_time_suss",
											(int) (onekeyRegTimeTakes / 1000),
											new ParamMap());
							// Sends ONEKEY_REG even if stop() was called, because this overload
							// has no isStop check.
							sendMessage();
							// go to step 2: login with account and generated
							// password
							startLogin(params);
							return;
						case 1:
						case 2:
							onekeyRegTimeTakes = System.currentTimeMillis()
									- onekeyRegTimeTemp;
							LogUtil.d(TAG, "step2#time#success:"
									+ onekeyRegTimeTakes);
							AnalyticsDataHelper
									.trackEvent(
											"lenovoid_login",
											"clk_login_onekey_sms_time",
											"clk_login_onekey_sms_time_suss",
											(int) (onekeyRegTimeTakes / 1000),
											new ParamMap());
							// go to step 2: login with account and generated
							// password
							startLogin(params);
							return;
						}
						LogUtil.d(TAG, "getOneKeyRegisterResult=" + data);
					}

					// The loop also exits on stop or break; a stop sends nothing, and a break has
					// already sent its failure.
					if (isTimeout) {
						LogUtil.d(TAG, "getOneKeyRegisterResult time out");
						sendMessage(ONEKEY_TIMEOUT, "time out");
					}

				} else {
					String errorMsg = oneKeyInfo.getErrorMessage();
					LogUtil.d(
							TAG,
							"One Key Login: get key value from server error!--"
									+ errorMsg);
					sendMessage(ONEKEY_LOGIN_FAILED, errorMsg);
				}
			} catch (Exception e) {
				// Also catches the interruption of Thread.sleep that stop() triggers, whose
				// message sendMessage then drops.
				e.printStackTrace();
				LogUtil.d(TAG, e.toString());
				sendMessage(ONEKEY_LOGIN_FAILED, "error data");
			}
		}
	}

	/**
	 * @param params
	 *            params[0]是num;params[1]是password;params[2]是status
	 *            params[3]:0没有设置密码
	 */
	private void startLogin(String[] params) {
		// The login password comes from oneKeyInfo, not from params[1]; the phone number is saved
		// in system settings before logging in.
		sendMessage(ONEKEY_LOGIN, "start login");
		String username = params[0];
		boolean isPasswordExist;
		String password = oneKeyInfo.getPassword();
		// Only a flag of "0", in any case, marks the account as having no password; for "a:b:1:0"
		// the password is cached after login.
		isPasswordExist = params[3] != null
				&& params[3].equalsIgnoreCase("0") ? false : true;
		Settings.System.putString(mContext.getContentResolver(),
				LENOVO_PHONE_NUMBER_TAG, username);
		startLoginProcess(isPasswordExist, true, username, password);
	}

	/**
	 * Shared by both modes: isOneKeyRegister picks ONEKEY_LOGIN_FAILED for the one-key flow and
	 * ONEKEY_FAILED for a plain login.
	 */
	private void startLoginProcess(boolean isPasswordExist,
			boolean isOneKeyRegister, String username, String password) {

		long getTgtTime = System.currentTimeMillis();

		LoginResultInfo result = NormalSingleUserAuthHelper.loginUser(mContext,
				username, password, true, isOneKeyRegister, mRealmID);

		String data = result.getResultData();

		// Success and failure are decided by Utility.isFailed on the result data.
		if (Utility.isFailed(data)) {
			if (isOneKeyRegister) {
				sendMessage(ONEKEY_LOGIN_FAILED, data);
			} else {

				sendMessage(ONEKEY_FAILED, data);
			}

			long tgtTime = System.currentTimeMillis() - getTgtTime;
			LogUtil.d(TAG, "step3#time#fail" + tgtTime);

			AnalyticsDataHelper.trackEvent("lenovoid_login",
					"clk_login_onekey_gettgt_time",
					"clk_login_onekey_gettgt_time_fail",
					(int) (tgtTime / 1000), new ParamMap());

		} else {

			// 取消计时器并重置该状态
			if (cdTimer != null) {
				// Cancelled so a late onFinish cannot set isTimeout after a successful login; it
				// is nulled so this runs only once.
				cdTimer.cancel();
				cdTimer = null;
				isTimeout = false;
			}

			long tgtTime = System.currentTimeMillis() - getTgtTime;
			LogUtil.d(TAG, "step3#time#suss:" + tgtTime);
			AnalyticsDataHelper.trackEvent("lenovoid_login",
					"clk_login_onekey_gettgt_time",
					"clk_login_onekey_gettgt_time_suss",
					(int) (tgtTime / 1000), new ParamMap());

			long t = System.currentTimeMillis() - oneKeyTime;
			LogUtil.d(TAG, "step all#suss:" + t);
			AnalyticsDataHelper.trackEvent("lenovoid_login",
					"onekey_suss_time", "onekey_suss_time",
					(int) (t / 1000), new ParamMap());
			// ONEKEY_LOGIN_SUCCESS is sent even after stop(), because this overload has no isStop
			// check.
			sendMessage(username);

			// When the account has no password of its own, the one-key password is kept in
			// DataCache under the matching account.
			if (!isPasswordExist) {
				// save account onkey password
				DataCache.getInstance().setValue(mContext, "LenovoUser",
						"onkey", password,
						UserAuthHelper.getAccountByName(mContext, username));
			}
			if (oneKeyPsw != null) {// 一键注册登录
				LogUtil.d(TAG, "[apk onekey background] ONEKEY_SHOWNOTIFICATION");
				sendMessage(ONEKEY_SHOWNOTIFICATION, oneKeyPsw);

			}

			if (mRealmID != null) {
				long getStTime = System.currentTimeMillis();
				String saveName = username;
				// A second request uses the username from the login result; a failure here sends
				// ONEKEY_FAILED even though the login already succeeded.
				String st = NormalSingleUserAuthHelper.getStData(mContext,
						mRealmID, result.getUsername(), null, mAppPackageName,
						mAppSign);

				LogUtil.d(TAG, "[apk onekey background] ##st## received");
				if (Utility.isFailed(st)) {
					LogUtil.d(TAG, "[apk onekey background] st USS:" + st);
					sendMessage(ONEKEY_FAILED, st);
				} else {
					// The username is cached only once the ST succeeds.
					DataCache.getInstance().setValue(mContext, "DataCache",
							"UserName", saveName, null);
					LogUtil.d(TAG, "[apk onekey background] st finishLogin");
					sendMessage(username, st);
				}
				LogUtil.d(TAG, "getStTime == "
						+ (System.currentTimeMillis() - getStTime));

			} else {
				LogUtil.i(TAG, "rid = null");

				// Without a realm ID there is no ST, so success is reported with a null st.
				DataCache.getInstance().setValue(mContext, "DataCache",
						"UserName", username, null);

				sendMessage(username, null);
				LogUtil.d(TAG, "getTgtTime == "
						+ (System.currentTimeMillis() - getTgtTime));

			}
		}

	}

	/**
	 * This overload and the Result overload are dropped once isStop is set; the other two always
	 * send.
	 */
	private void sendMessage(int what, String message) {
		if (!isStop) {
			Message msg = mHandler.obtainMessage();
			msg.what = what;
			msg.obj = message;
			mHandler.sendMessage(msg);
		}
	}

	private void sendMessage(String username, String St) {
		if (!isStop) {
			Result rt = new Result();
			rt.st = St;
			rt.username = username;
			Message msg = mHandler.obtainMessage();
			msg.what = ONEKEY_SUCCESS;
			msg.obj = rt;
			mHandler.sendMessage(msg);
		}
	}

	private void sendMessage(String username) {
		Message msg = mHandler.obtainMessage();
		msg.what = ONEKEY_LOGIN_SUCCESS;
		msg.obj = username;
		mHandler.sendMessage(msg);
	}

	private void sendMessage() {
		Message msg = mHandler.obtainMessage();
		msg.what = ONEKEY_REG;
		mHandler.sendMessage(msg);
	}

	private void registSMSReceiver() {
		receiver = new SmsReceiver();
		// Listens for the same action string that SmsReceiver checks.
		IntentFilter filter = new IntentFilter("SMS_SEND_ACTION");
		mContext.registerReceiver(receiver, filter);
	}

	private void unRegistSMSReceiver() {
		if (receiver != null) {
			try {
				// Exceptions, such as unregistering twice, are ignored; nulling the field makes
				// later calls no-ops.
				mContext.unregisterReceiver(receiver);
			} catch (Exception e) {
			}
			receiver = null;
		}
	}

	private class SmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null context or intent is ignored, leaving the receiver registered.
			if (context == null || intent == null)
				return;

			int retCode = getResultCode();
			LogUtil.d(TAG, "send msg to SmsService retCode = " + retCode);
			if ("SMS_SEND_ACTION".equals(intent.getAction())) {
				// -1 is the OK result code of the send broadcast
				if (retCode != -1) {
					LogUtil.d(TAG, "send msg to SmsService failed(error is !"
							+ retCode + ")");
					// Retries through the multi-SIM path once, since the receiver is unregistered
					// right after and never sees the retry's result.
					SMSUtility.sendMultiSimSms(mContext, oneKeyInfo);
				}
				unRegistSMSReceiver();
			}
		}
	}

}
