/*
 * Maps a login error code to UI feedback on the main thread; LoginThread posts it with
 * runOnUiThread after a failed password login. Codes are compared case-insensitively against a
 * fixed set. Six show an inline error string, two show a toast, and one of those two also returns
 * a result to the caller. Any unmatched code opens login dialog 1 instead.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.widget.Toast;

import com.lenovo.lsf.lenovoid.util.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;
import com.lenovo.lsf.lenovoid.util.SmsUtil;

final class LoginErrorRunnable
    implements Runnable
{
    LoginErrorRunnable(LoginThread loginThread, String errorCode)
    {
        this.loginThread = loginThread;
        this.errorCode = errorCode;
    }

    @Override
    public final void run()
    {
        // Account-related errors move focus to the account field, and showInputError gets true;
        // password errors pass false.
        if (this.errorCode.equalsIgnoreCase("USS-0100"))
        {
            this.loginThread.activity.showError(ResourceUtil.getResourceId(this.loginThread.activity, "string", "lenovouser_login_error7"));
            this.loginThread.activity.accountInput.requestFocus();
            this.loginThread.activity.showInputError(true);
        }
        else if (this.errorCode.equalsIgnoreCase("USS-0101"))
        {
            // The password-error wording depends on the device. The login_password_error string is
            // used only when a SIM card is present and the locale equals "zh-CN", ignoring case;
            // otherwise lenovouser_login_error2 is shown.
            String locale = DeviceInfoUtil.getLocale(this.loginThread.activity);
            if ((SmsUtil.hasSimCard(this.loginThread.activity)) && (locale.equalsIgnoreCase("zh-CN")))
                this.loginThread.activity.showError(ResourceUtil.getResourceId(this.loginThread.activity, "string", "login_password_error"));
            else
                this.loginThread.activity.showError(ResourceUtil.getResourceId(this.loginThread.activity, "string", "lenovouser_login_error2"));
            this.loginThread.activity.passwordInput.requestFocus();
            this.loginThread.activity.showInputError(false);
        }
        else if (this.errorCode.equalsIgnoreCase("USS-0103"))
        {
            this.loginThread.activity.showError(ResourceUtil.getResourceId(this.loginThread.activity, "string", "lenovouser_login_error1"));
            this.loginThread.activity.accountInput.requestFocus();
            this.loginThread.activity.showInputError(true);
        }
        else if (this.errorCode.equalsIgnoreCase("USS-0151"))
        {
            // This code and the two after it only set the message, leaving focus and the
            // input-error state unchanged.
            this.loginThread.activity.showError(ResourceUtil.getResourceId(this.loginThread.activity, "string", "lenovouser_login_error6"));
        }
        else if (this.errorCode.equalsIgnoreCase("USS-0111"))
        {
            this.loginThread.activity.showError(ResourceUtil.getResourceId(this.loginThread.activity, "string", "lenovouser_login_error8"));
        }
        else if (this.errorCode.equalsIgnoreCase("USS-0105"))
        {
            this.loginThread.activity.showError(ResourceUtil.getResourceId(this.loginThread.activity, "string", "lenovouser_login_error3"));
        }
        else if (this.errorCode.equalsIgnoreCase("USS-0110"))
        {
            // Shown as a short toast, since length 0 is Toast.LENGTH_SHORT, rather than in the
            // inline error area.
            Toast.makeText(this.loginThread.activity, this.loginThread.activity.getResources().getString(ResourceUtil.getResourceId(this.loginThread.activity, "string", "lenovouser_onekey_imeiinvalid")), 0).show();
        }
        else if (this.errorCode.equalsIgnoreCase("USS-0999"))
        {
            // visible is cleared before returnResult, which receives success true together with
            // the error code.
            this.loginThread.activity.visible = false;
            Toast.makeText(this.loginThread.activity, this.loginThread.activity.getResources().getString(ResourceUtil.getResourceId(this.loginThread.activity, "string", "psauthen_text20")), 0).show();
            this.loginThread.activity.returnResult(true, this.errorCode);
        }
        else
        {
            // Fallback for any other code. An exception thrown while showing the dialog is logged
            // and swallowed rather than thrown out of the UI-thread callback.
            try
            {
                this.loginThread.activity.showLoginDialog(1);
            }
            catch (Exception e)
            {
                Logger.debug("lenovoID_login", e.toString());
            }
        }
    }

    final String errorCode;
    final LoginThread loginThread;
}
