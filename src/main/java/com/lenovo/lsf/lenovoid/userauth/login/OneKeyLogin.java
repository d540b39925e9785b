/*
 * Drives a one-key login. start builds a limit timer and runs OneKeyRegisterTask in the
 * background, which either logs in at once or, after an SMS registration round, calls doLogin.
 * doLogin signs in with the password, fetches a service token when rid is set, and reports
 * outcomes to the caller's Handler as messages with what codes 2000 to 2007. The cancelled and
 * timeOut flags are volatile because the background task polls them while cancel and the timer set
 * them. Messages sent through postMessage and postResult are dropped once cancelled is set.
 */
package com.lenovo.lsf.lenovoid.userauth.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.net.AccountState;
import com.lenovo.lsf.lenovoid.userauth.AccountUtils;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.OneKeyInfo;

public final class OneKeyLogin extends LoginTask {
    private long limitTime;
    private String rid;
    private String extraOne;
    private String extraTwo;
    String account;
    String password;
    String loginType;
    boolean reportStats;
    Context context;
    Handler handler;
    volatile boolean cancelled;
    private OneKeyRegisterTask registerTask;
    CountDownTimer limitTimer;
    String notifyText;
    SmsSendReceiver smsReceiver;
    volatile boolean timeOut;
    OneKeyInfo oneKeyInfo;
    long startTime;

    public OneKeyLogin(Context context, Handler handler,
            String account, String password, long limitTime,
            String rid, String loginType, String serviceName, String appId) {
        this.loginType = loginType;
        this.context = context;
        this.handler = handler;
        this.account = account;
        this.password = password;
        this.rid = rid;
        this.extraOne = serviceName;
        this.extraTwo = appId;
        this.limitTime = limitTime;
        // limitTime arrives in seconds and is kept in milliseconds, so 60 becomes 60000; the log
        // line below prints the parameter, not the converted field.
        this.limitTime *= 1000L;
        Logger.debug("Onekey", "[apk onekey background] limitTime:" + limitTime);
    }
    
    public final void start(boolean reportStats) {
        // The timer only starts counting inside registerOneKey, so when reportStats is false it is
        // built but never started. Each call overwrites the timer and task references.
        this.limitTimer = new LimitTimer(this, this.limitTime, this.limitTime);
        this.cancelled = false;
        this.reportStats = reportStats;
        this.registerTask = new OneKeyRegisterTask(this);
        this.registerTask.execute(new Void[0]);
    }
    
    /**
     * Only a task that is still referenced sets cancelled; the SMS receiver is unregistered either
     * way. Setting cancelled stops the polling loop and silences postMessage and postResult, even
     * if the interrupted task still reaches them.
     */
    public final void cancel() {
        if (this.registerTask != null) {
            this.cancelled = true;
            this.registerTask.cancel(true);
            this.registerTask = null;
            Logger.debug("Onekey", "user canceld");
        }
        unregisterSmsReceiver();
    }
    
    /**
     * registered picks the failure code: 2006 after an SMS registration, 2001 otherwise. When
     * newAccount is false, the password is saved to the account store after a successful login.
     */
    final void doLogin(boolean newAccount, boolean registered, String account, String password) {
        String serviceToken;
        long start = System.currentTimeMillis();
        AccountState accountState = NormalSingleUserAuthHelper.loginWithPassword(this.context, account, password, registered, this.rid);
        serviceToken = accountState.getServiceName();
        // A value that startsWithUss accepts is an error code and is passed to the caller as the
        // message text.
        if (LenovoUtil.startsWithUss(serviceToken)) {
            postMessage(registered ? 2006 : 2001, serviceToken);
            long elapsed = System.currentTimeMillis() - start;
            Logger.debug("Onekey", "step3#time#fail" + elapsed);
            if (this.reportStats) {
                // Durations are reported in whole seconds, truncated, so 2500 ms is reported as 2.
                AnalyticsReporter.trackEventWithParams("lenovoid_login",
                        "clk_login_onekey_gettgt_time",
                        "clk_login_onekey_gettgt_time_fail", (int)(elapsed / 1000L), new ParamMap());
            }
        } else {
            // Success stops the limit timer so a late onFinish cannot set timeOut, and timeOut is
            // cleared for a later run.
            if (this.limitTimer != null) {
                this.limitTimer.cancel();
                this.limitTimer = null;
                this.timeOut = false;
            }
            long elapsed = System.currentTimeMillis() - start;
            Logger.debug("Onekey", "step3#time#suss:" + elapsed);
            if (this.reportStats) {
                AnalyticsReporter.trackEventWithParams("lenovoid_login",
                        "clk_login_onekey_gettgt_time",
                        "clk_login_onekey_gettgt_time_suss", (int)(elapsed / 1000L), new ParamMap());
            }
            // Measured from startTime, which doInBackground sets first, so this covers the whole
            // flow.
            elapsed = System.currentTimeMillis() - this.startTime;
            Logger.debug("Onekey", "step all#suss:" + elapsed);
            if (this.reportStats) {
                AnalyticsReporter.trackEventWithParams("lenovoid_login",
                        "onekey_suss_time",
                        "onekey_suss_time", (int)(elapsed / 1000L), new ParamMap());
            }
            // Code 2005 with the account is sent directly, so unlike postMessage it goes out even
            // after cancel.
            Message message = this.handler.obtainMessage();
            message.what = 2005;
            message.obj = account;
            this.handler.sendMessage(message);
            // From the SMS path, newAccount is false only when the server's fourth field is "0",
            // so only then is the password stored; the direct path always passes true.
            if (!newAccount) {
                AccountFacade.getInstance().setAccountValue(this.context, "LenovoUser", "onkey", password,
                        AccountUtils.getLastAccount(this.context, account));
            }
            // notifyText is set only by the status-0 branch of registerOneKey and is posted as
            // 2002 here.
            if (this.notifyText != null) {
                Logger.debug("Onekey", "[apk onekey background] ONEKEY_SHOWNOTIFICATION");
                postMessage(2002, this.notifyText);
            }
            // With a rid, the login token is exchanged for a service token; without one, the
            // caller gets the account and a null token.
            if (this.rid != null) {
                long start2 = System.currentTimeMillis();
                serviceToken = NormalSingleUserAuthHelper.getServiceToken(this.context, this.rid, accountState.getToken(), null, this.extraOne, this.extraTwo);
                Logger.debug("Onekey", "[apk onekey background] ##st##");
                if (LenovoUtil.startsWithUss(serviceToken)) {
                    Logger.debug("Onekey", "[apk onekey background] st USS:" + serviceToken);
                    postMessage(2001, serviceToken);
                } else {
                    AccountFacade.getInstance().setAccountValue(this.context, "DataCache", "UserName", account, null);
                    Logger.debug("Onekey", "[apk onekey background] st finishLogin");
                    postResult(account, serviceToken);
                }
                Logger.debug("Onekey", "getStTime == " + (System.currentTimeMillis() - start2));
            } else {
                Logger.info("Onekey", "rid = null");
                AccountFacade.getInstance().setAccountValue(this.context, "DataCache", "UserName", account, null);
                postResult(account, null);
                Logger.debug("Onekey", "getTgtTime == " + (System.currentTimeMillis() - start));
            }
        }
    }
    
    void postMessage(int what, String obj) {
        if (!this.cancelled) {
            Message message = this.handler.obtainMessage();
            message.what = what;
            message.obj = obj;
            this.handler.sendMessage(message);
        }
    }
    
    /**
     * Wraps the account and service token in an AuthResult and posts it as code 2000.
     */
    private void postResult(String account, String st) {
        if (!this.cancelled) {
            AuthResult result = new AuthResult(this);
            result.st = st;
            result.account = account;
            Message message = this.handler.obtainMessage();
            message.what = 2000;
            message.obj = result;
            this.handler.sendMessage(message);
        }
    }

    /**
     * Can run more than once, from cancel and from SmsSendReceiver. The field is nulled after the
     * first call, and an exception from unregisterReceiver, such as for a receiver that is not
     * registered, is swallowed.
     */
    final void unregisterSmsReceiver() {
        if (this.smsReceiver != null) {
            try {
                this.context.unregisterReceiver(this.smsReceiver);
            } catch (Exception e) {
            }
            this.smsReceiver = null;
        }
    }
}
