/*
 * Handles taps in the login-type list. What positions 0 and 1 do depends on oneKeyEnabled: when it
 * is set they open the common phone or email login, and otherwise they act as the Sina and QQ
 * entries. Positions 2 and 3 are always the Sina and QQ entries. Each handled position dismisses
 * the dialog afterwards, and any other position does nothing.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.userauth.login.QqLogin;
import com.lenovo.lsf.lenovoid.userauth.login.WeiboLogin;
import com.lenovo.lsf.lenovoid.util.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.util.DialogUtil;

final class LoginTypeItemClickListener implements AdapterView.OnItemClickListener
{
    LoginTypeItemClickListener(PsLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        switch (position)
        {
        case 0:
            if (this.activity.oneKeyEnabled)
            {
                this.activity.startCommonLogin("phone");
            }
            else
            {
                // thirdPartyType is set before the login starts, and LoginResultTask later reads
                // it to choose the sina or qq analytics event.
                this.activity.thirdPartyType = "sina";
                AnalyticsReporter.trackEvent("lenovoid_login", "clk_login_sina");
                // Sina login uses the Weibo SSO flow when the device supports it; otherwise
                // startLoginThread is called with the same "sina" type string.
                if (DeviceInfoUtil.canWeiboSsoLogin(this.activity))
                    new WeiboLogin(this.activity, PsLoginActivity.rid, this.activity.appPackageName, this.activity.appSign).login();
                else
                    PsLoginActivity.startLoginThread(this.activity, "sina");
            }
            DialogUtil.dismissDialog();
            break;
        case 1:
            if (this.activity.oneKeyEnabled)
            {
                this.activity.startCommonLogin("email");
            }
            else
            {
                this.activity.thirdPartyType = "qqsns";
                AnalyticsReporter.trackEvent("lenovoid_login", "clk_login_qq");
                // QQ login likewise uses the QQ app when it is installed, and startLoginThread
                // with "qqsns" otherwise.
                if (DeviceInfoUtil.hasQqInstalled(this.activity))
                    new QqLogin(this.activity, PsLoginActivity.rid, this.activity.appPackageName, this.activity.appSign).login();
                else
                    PsLoginActivity.startLoginThread(this.activity, "qqsns");
            }
            DialogUtil.dismissDialog();
            break;
        // Positions 2 and 3 repeat the non-one-key branches of 0 and 1, whatever oneKeyEnabled
        // holds.
        case 2:
            this.activity.thirdPartyType = "sina";
            AnalyticsReporter.trackEvent("lenovoid_login", "clk_login_sina");
            if (DeviceInfoUtil.canWeiboSsoLogin(this.activity))
                new WeiboLogin(this.activity, PsLoginActivity.rid, this.activity.appPackageName, this.activity.appSign).login();
            else
                PsLoginActivity.startLoginThread(this.activity, "sina");
            DialogUtil.dismissDialog();
            break;
        case 3:
            this.activity.thirdPartyType = "qqsns";
            AnalyticsReporter.trackEvent("lenovoid_login", "clk_login_qq");
            if (DeviceInfoUtil.hasQqInstalled(this.activity))
                new QqLogin(this.activity, PsLoginActivity.rid, this.activity.appPackageName, this.activity.appSign).login();
            else
                PsLoginActivity.startLoginThread(this.activity, "qqsns");
            DialogUtil.dismissDialog();
            break;
        default:
            break;
        }
    }

    final PsLoginActivity activity;
}
