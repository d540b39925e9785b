/*
 * Maps one-key login outcome codes to actions on OnekeyLoginActivity: finishing the login, showing
 * a notification, recording analytics events or closing the screen. It holds the activity
 * directly, not weakly.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Handler;
import android.os.Message;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.userauth.login.AuthResult;

final class OnekeyLoginMessageHandler extends Handler {
    final OnekeyLoginActivity activity;

    public OnekeyLoginMessageHandler(OnekeyLoginActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        AuthResult authResult;
        String str;
        // 2001 closes; 2003 records the SMS-query timeout and closes; 2002 passes a String to
        // showNotification; 2005 and 2007 only record success; 2006 records the failure with its
        // String description and closes; unknown codes are ignored.
        switch (msg.what) {
            default:
                break;
            case 2001:
                activity.finish();
                break;
            case 2003:
                AnalyticsReporter.trackEvent2("lenovoid_login", "clk_login_onekey_query_sms_timeout_auto");
                activity.finish();
                break;
            case 2000:
                // For code 2000, the payload is an AuthResult carrying the account and the ST.
                authResult = (AuthResult)msg.obj;
                OnekeyLoginActivity.finishLogin(activity, authResult.account, authResult.st);
                break;
            case 2002:
                str = (String)msg.obj;
                OnekeyLoginActivity.showNotification(activity, str);
                break;
            case 2007:
                AnalyticsReporter.trackEvent2("lenovoid_signup", "clk_signup_onekey_auto_r_s");
                break;
            case 2005:
                AnalyticsReporter.trackEvent2("lenovoid_login", "clk_login_onekey_auto_r_s");
                break;
            case 2006:
                String desc = (String)msg.obj;
                AnalyticsReporter.trackFailure("lenovoid_login", "clk_login_onekey_auto_r_f", desc);
                activity.finish();
        }
    }
}
