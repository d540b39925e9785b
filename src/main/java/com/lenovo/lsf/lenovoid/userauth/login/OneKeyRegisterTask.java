/*
 * Runs the background part of a one-key login on an AsyncTask. It either logs in at once or
 * fetches register data, sends the registration SMS and polls the server once a second for the
 * outcome. The owning OneKeyLogin's fields are shared state: the task reads reportStats, cancelled
 * and timeOut, and writes startTime, oneKeyInfo, notifyText and smsReceiver. It ends through
 * owner.doLogin or by posting an error code, and progress reaches the UI only as Handler messages.
 */
package com.lenovo.lsf.lenovoid.userauth.login;

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;

import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.SmsUtil;

final class OneKeyRegisterTask extends AsyncTask {
    final OneKeyLogin owner;
    
    OneKeyRegisterTask(OneKeyLogin owner) {
        this.owner = owner;
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        // startTime is set on both paths; doLogin measures the total time from it.
        this.owner.startTime = System.currentTimeMillis();
        // reportStats decides the whole path, not only analytics. When true, the register data is
        // fetched and the SMS registration runs. When false, the caller's account and password go
        // straight to doLogin with newAccount true and registered false.
        if (this.owner.reportStats) {
            long start = System.currentTimeMillis();
            this.owner.oneKeyInfo = LenovoIdServerApi.getOneKeyRegisterData(this.owner.context.getApplicationContext());
            long elapsed = System.currentTimeMillis() - start;
            Logger.debug("Onekey", "step1#time:" + elapsed);
            AnalyticsReporter.trackEventWithParams("lenovoid_login",
                    "clk_login_onekey_pre_reg_time",
                    "clk_login_onekey_pre_reg_time", (int)(elapsed / 1000L), new ParamMap());
            registerOneKey();
        } else {
            this.owner.doLogin(true, false, this.owner.account, this.owner.password);
        }
        return null;
    }

    /**
     * Results travel only through the owner's Handler, so nothing is done here.
     */
    @Override
    protected final void onPostExecute(Object result) {
    }

    private void registerOneKey() {
        OneKeyLogin oneKeyLogin;
        String sendNumber = "";
        String result;
        this.owner.notifyText = null;
        // For the auto and native login types, counts one-key attempts per day by storing the
        // daily counter plus one under the daily key in system settings.
        if ("auto".equals(this.owner.loginType) || "native".equals(this.owner.loginType)) {
        	//增加统计判断点击次数值
    		int onekeyCount = LenovoUtil.getDailyCounter(owner.context);
    		
			Settings.System.putInt(this.owner.context.getContentResolver(),
					LenovoUtil.getDailyKey(), onekeyCount + 1);
        }
        try {
            // Started before the SMS is sent, so LimitTimer.onFinish can end the polling loop
            // after limitTime.
            this.owner.limitTimer.start();
            Logger.debug("Onekey", " startOneKeyRegisterProgress: " +
                    "oneKeyInfo == " + this.owner.oneKeyInfo);
            // A cancel that arrived while the register data was being fetched stops here, before
            // any SMS is sent.
            if (this.owner.cancelled) {
                return;
            }
            if (this.owner.oneKeyInfo != null) {
                if (this.owner.oneKeyInfo.canSend()) {
                    long start = System.currentTimeMillis();
                    oneKeyLogin = this.owner;
                    // SmsSendReceiver is registered for SMS_SEND_ACTION before sendSms runs. On a
                    // failed send it retries over the dual-SIM path, then unregisters itself.
                    oneKeyLogin.smsReceiver = new SmsSendReceiver(this.owner, (byte) 0);
                    oneKeyLogin.context.registerReceiver(this.owner.smsReceiver, new 
IntentFilter("SMS_SEND_ACTION"));
                    SmsUtil.sendSms(this.owner.context, this.owner.oneKeyInfo);
                    // An empty send list throws here and is reported by the catch below as 2006
                    // "error data".
                    sendNumber = (String) this.owner.oneKeyInfo.getNumberSendList().get(0);
                    
                    // Cleared again just before polling, so only a timer expiry during this loop
                    // can end it.
                    this.owner.timeOut = false;
                    // Polls once a second until the timer expires, the user cancels, or a result
                    // ends it: continue polls again, while break and return stop.
                    while (!this.owner.timeOut && !this.owner.cancelled) {
                        Thread.sleep(1000L);
                        
                        result = LenovoIdServerApi.getOneKeyRegisterResult(this.owner.context.getApplicationContext(),
                                this.owner.oneKeyInfo.getQueryMessage());
                        // A result beginning with USS-0 is a server error. USS-0-1 is retried; any
                        // other is posted as 2006 and ends the loop.
                        if (result.startsWith("USS-0")) {
                            Logger.info("Onekey", "getOneKeyRegisterResultNew failed : " + result);
                            //重试
                            if ("USS-0-1".equals(result)) {
                                continue;
                            }
                            this.owner.postMessage(2006, result);
                        } else {
                            // Other results are colon-separated with at least four fields:
                            // account, notify text, status and a flag. For "acct:hi:2:0", status 2
                            // starts the login, and flag 0 gives startLogin false, so doLogin
                            // later saves the password.
                            String[] dataArray = result.split(":");
                            if (dataArray == null || dataArray.length < 4) {
                                this.owner.postMessage(2006, "error data");
                            } else {
                                boolean startLogin;
                                // A non-numeric status throws NumberFormatException, which the
                                // catch turns into 2006 "error data". Statuses 1 and 2 log in; 0
                                // logs in after extra steps; -2 fails; -1 and unknown values poll
                                // again.
                                switch (Integer.valueOf(dataArray[2])) {
                                    case 1:
                                    case 2:
                                        long elapsed = System.currentTimeMillis() - start;
                                        Logger.debug("Onekey", "step2#time#success:" + elapsed);
                                        AnalyticsReporter.trackEventWithParams("lenovoid_login",
                                                "clk_login_onekey_sms_time",
                                                "clk_login_onekey_sms_time_suss",
                                                (int)(elapsed / 1000L), new ParamMap());
                                        this.owner.postMessage(2004, "start login");
                                        oneKeyLogin = this.owner;
                                        String account = dataArray[0];
                                        String password = oneKeyLogin.oneKeyInfo.getPassword();
                                        // Any flag other than "0", compared case-insensitively,
                                        // makes doLogin treat the account as new and skip saving
                                        // the password.
                                        if (dataArray[3] == null || !dataArray[3].equalsIgnoreCase("0")) {
                                            startLogin = true;
                                        } else {
                                            startLogin = false;
                                        }
                                        // The account is recorded in system settings under
                                        // lenovo_phone_number_tag before logging in.
                                        Settings.System.putString(
                                                oneKeyLogin.context.getContentResolver(),
                                                "lenovo_phone_number_tag",
                                                account);
                                        // doLogin runs on this background thread, and the task
                                        // returns once it is done.
                                        oneKeyLogin.doLogin(startLogin, true, account, password);
                                        return;
                                    // Status 0 first stores the notify text, which doLogin posts
                                    // as 2002 after success. It also sends 2007 straight to the
                                    // handler, bypassing the cancelled check.
                                    case 0:
                                        oneKeyLogin = this.owner;
                                        oneKeyLogin.notifyText = dataArray[1];
                                        elapsed = System.currentTimeMillis() - start;
                                        Logger.debug("Onekey", "step2#time#success:" + elapsed);
                                        AnalyticsReporter.trackEventWithParams("lenovoid_login",
                                                "clk_login_onekey_sms_time",
                                                "clk_login_onekey_sms_reg_time_suss",
                                                (int)(elapsed / 1000L), new ParamMap());
                                        this.owner.handler.sendMessage(this.owner.handler.obtainMessage(2007));
                                        this.owner.postMessage(2004, "start login");
                                        oneKeyLogin = this.owner;
                                        account = dataArray[0];
                                        password = oneKeyLogin.oneKeyInfo.getPassword();
                                        if (dataArray[3] == null || !dataArray[3].equalsIgnoreCase("0")) {
                                            startLogin = true;
                                        } else {
                                            startLogin = false;
                                        }
                                        Settings.System.putString(
                                                oneKeyLogin.context.getContentResolver(),
                                                "lenovo_phone_number_tag",
                                                account);
                                        oneKeyLogin.doLogin(startLogin, true, account, password);
                                        return;
                                    // Status -2 ends registration with a 2006 message.
                                    case -2:
                                        long elapsed2 = System.currentTimeMillis() - start;
                                        Logger.debug("Onekey", "step2#time#fail:" + elapsed2);
                                        AnalyticsReporter.trackEventWithParams("lenovoid_login",
                                                "clk_login_onekey_sms_time",
                                                "clk_login_onekey_sms_time_fail",
                                                (int) (elapsed2 / 1000L), new ParamMap());
                                        Logger.debug("Onekey", "register progress at server failed");
                                        this.owner.postMessage(2006, "register progress at server failed");
                                        return;
                                    case -1:
                                        Logger.debug("Onekey", "retry 1s later");
                                        continue;
                                    // Unknown statuses are only logged; polling continues until
                                    // timeout or cancel.
                                    default:
                                        result = "getOneKeyRegisterResult=" + result;
                                        Logger.debug("Onekey", result);
                                        continue;
                                }
                            }
                        }
                        // Reached after a 2006 post inside the loop; polling stops without waiting
                        // for the timer.
                        break;
                    }
                    // A cancel leaves the loop silently; only an expired timer posts 2003.
                    if (this.owner.timeOut) {
                        Logger.debug("Onekey", "getOneKeyRegisterResult time out");
                        this.owner.postMessage(2003, "time out");
                    }
                } else {
                    // When the register data says an SMS cannot be sent, its error message goes to
                    // the caller as 2006.
                    result = this.owner.oneKeyInfo.getErrorMessage();
                    Logger.debug("Onekey", "One Key Login: get key value from " +
                            "server error!--" + result);
                    this.owner.postMessage(2006, result);
                }
            } else {
                // getOneKeyRegisterData returned null.
                this.owner.postMessage(2006, "error connect server");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("Onekey", e.toString());
            this.owner.postMessage(2006, "error data");
        } finally {
            Logger.debug("Onekey", "finally");            
            if (!TextUtils.isEmpty(sendNumber)) {
                Logger.debug("Onekey", "finally and del SMS");
                Context context = this.owner.context;
            }
        }
    }
}
