/*
 * Performs a password login off the UI thread and routes the outcome. run logs in with the
 * activity's account, password and rid. A result starting with "USS" is an error: it is reported
 * to analytics and handed to LoginErrorRunnable on the UI thread. On success with a rid, it also
 * requests a service token and stores the account if that succeeds; without a rid, it stores the
 * account under a different key and returns no token. Results go back through the activity's
 * returnResult, and UI work is posted with runOnUiThread.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.net.AccountState;
import com.lenovo.lsf.lenovoid.userauth.AccountUtils;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.util.ErrorManager;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;

final class LoginThread extends Thread
{
    LoginThread(PsLoginCommonActivity activity)
    {
        this.activity = activity;
        // hasLoggedIn is always false here and is passed unchanged to loginWithPassword.
        this.hasLoggedIn = false;
    }

    @Override
    public final void run()
    {
        // One start time serves both timings below, so the service-token time includes the login
        // time. Both are reported in whole seconds; for example, 2500 ms becomes 2.
        long startTime = System.currentTimeMillis();
        AccountState loginState = NormalSingleUserAuthHelper.loginWithPassword(this.activity, this.activity.account, this.activity.password, this.hasLoggedIn, this.activity.rid);
        String loginResult = loginState.getServiceName();
        if (loginResult.substring(0, 3).equalsIgnoreCase("USS"))
        {
            // The event name is the email or the phone variant depending on whether the account is
            // an email; every event below makes the same choice.
            AnalyticsReporter.trackFailure("lenovoid_login", LenovoUtil.isEmail(this.activity.account) ? "clk_login_n_email_r_f" : "clk_login_n_phone_r_f", loginResult);
            this.activity.runOnUiThread(new LoginErrorRunnable(this, loginResult));
        }
        else
        {
            Logger.info("lenovoID_login", "Login success !");
            long loginTime = System.currentTimeMillis() - startTime;
            Logger.debug("lenovoID_login", "loginTime:" + loginTime);
            AnalyticsReporter.trackEventWithLabel("lenovoid_login", LenovoUtil.isEmail(this.activity.account) ? "clk_login_n_email_r_s" : "clk_login_n_phone_r_s", this.activity.account);
            AnalyticsReporter.trackEventWithParams("lenovoid_login", LenovoUtil.isEmail(this.activity.account) ? "clk_login_n_email_s_time" : "clk_login_n_phone_s_time", this.activity.account, (int)(loginTime / 1000L), new ParamMap());
            if (this.activity.rid != null)
            {
                AccountFacade.getInstance();
                // UserName is cached before the token request, so it is stored even when that
                // request fails.
                AccountFacade.storeCachedValue(this.activity, "UserName", this.activity.account);
                String serviceToken = NormalSingleUserAuthHelper.getServiceToken(this.activity, this.activity.rid, loginState.getToken(), this.activity.callPackageName, this.activity.appPackageName, this.activity.appSign);
                if (serviceToken.substring(0, 3).equalsIgnoreCase("USS"))
                {
                    AnalyticsReporter.trackEventWithLabel("lenovoid_login", LenovoUtil.isEmail(this.activity.account) ? "clk_login_n_email_s_st_r_f" : "clk_login_n_phone_s_st_r_f", this.activity.account);
                    // Token errors split three ways. A code starting "USS-0701" returns success
                    // true with the code, and "USS-0195" returns failure with no toast. Any other
                    // code shows its localized message through ToastMessageRunnable, then returns
                    // failure; substring(5) turns "USS-0103" into "103".
                    if (serviceToken.startsWith("USS-0701"))
                    {
                        this.activity.returnResult(true, serviceToken);
                    }
                    else
                    {
                        if (!serviceToken.equalsIgnoreCase("USS-0195"))
                        {
                            String errorMessage = ErrorManager.getInstance().getLocalizedErrorMessage(this.activity, serviceToken.substring(5));
                            this.activity.runOnUiThread(new ToastMessageRunnable(this, errorMessage));
                        }
                        this.activity.returnResult(false, serviceToken);
                    }
                }
                else
                {
                    long serviceTokenTime = System.currentTimeMillis() - startTime;
                    Logger.debug("lenovoID_login", "stTime:" + serviceTokenTime);
                    AnalyticsReporter.trackEventWithParams("lenovoid_login", LenovoUtil.isEmail(this.activity.account) ? "clk_login_n_email_s_st_s_time" : "clk_login_n_phone_s_st_s_time", this.activity.account, (int)(serviceTokenTime / 1000L), new ParamMap());
                    AnalyticsReporter.trackEventWithLabel("lenovoid_login", LenovoUtil.isEmail(this.activity.account) ? "clk_login_n_email_s_st_r_s" : "clk_login_n_phone_s_st_r_s", this.activity.account);
                    AccountFacade.getInstance();
                    // The account is saved under "LenovoUser" here but under "DataCache" in the
                    // no-rid branch. visible is set before the result is returned.
                    AccountFacade.setAccountValue(this.activity, "LenovoUser", "UserName", this.activity.account, AccountUtils.getLastAccount(this.activity, this.activity.account));
                    this.activity.visible = true;
                    this.activity.runOnUiThread(new LoginSuccessRunnable(this));
                    this.activity.returnResult(true, serviceToken);
                }
            }
            else
            {
                AccountFacade.getInstance();
                AccountFacade.setAccountValue(this.activity, "DataCache", "UserName", this.activity.account, AccountUtils.getLastAccount(this.activity, this.activity.account));
                this.activity.runOnUiThread(new LoginSuccessFallbackRunnable(this));
                this.activity.returnResult(true, null);
            }
        }
    }

    final PsLoginCommonActivity activity;
    final boolean hasLoggedIn;
}
