/*
 * Turns numeric message codes posted by login threads and listeners into UI actions on
 * PsLoginActivity. Code 2000 carries an AuthResult and finishes the activity with success. Codes
 * 2001 and 2006 carry an error string and either finish the activity or hand the code to
 * handleLoginError. Code 2 starts third-party login with a type string, and 2003 handles a one-key
 * SMS timeout. Several codes only record analytics events, and unknown codes are ignored.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.userauth.login.AuthResult;
import com.lenovo.lsf.lenovoid.util.ErrorManager;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class LoginActivityHandler extends Handler
{
    public LoginActivityHandler(PsLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 2:
            // UssTokenThread posts this code with the third-party type string as obj.
            PsLoginActivity.startThirdLogin(this.activity, (String)message.obj);
            break;
        case 2000:
        {
            AuthResult authResult = (AuthResult)message.obj;
            String resultCode = authResult.st;
            this.activity.userName = authResult.account;
            // Only this code shows a toast before finishing. substring(5) drops the "USS-0"
            // prefix, so "USS-0195" looks up "195". The activity finishes with success true either
            // way.
            if ("USS-0195".equalsIgnoreCase(resultCode))
                Toast.makeText(this.activity.getApplicationContext(), ErrorManager.getInstance().getLocalizedErrorMessage(this.activity, resultCode.substring(5)), 0).show();
            this.activity.finishWithResult(true, authResult.st);
            break;
        }
        case 2001:
        {
            String errorCode = (String)message.obj;
            if (errorCode != null)
            {
                // Codes beginning "USS-0701" dismiss the dialog and finish the activity with
                // success true and the code as result. Every other non-null code goes to
                // handleLoginError, and a null obj is ignored.
                if (errorCode.startsWith("USS-0701"))
                {
                    if (this.activity.progressDialog != null)
                        this.activity.progressDialog.dismiss();
                    this.activity.finishWithResult(true, errorCode);
                    break;
                }
                PsLoginActivity.handleLoginError(this.activity, errorCode);
            }
            break;
        }
        case 2002:
            message.obj.toString();
            PsLoginActivity.showSetPasswordNotification(this.activity);
            break;
        case 2003:
            AnalyticsReporter.trackEvent("lenovoid_login", "clk_login_onekey_query_sms_timeout");
            // The dialog is dismissed if present and the one-key authenticator cancelled before
            // the timeout string is shown inline.
            if (this.activity.progressDialog != null)
                this.activity.progressDialog.dismiss();
            this.activity.oneKeyAuthenticator.cancel();
            PsLoginActivity.showErrorText(this.activity, this.activity.resources.getString(ResourceUtil.getResourceId(this.activity, "string", "register_time_out")));
            break;
        case 2004:
            this.activity.showDialogForState(0);
            break;
        case 2005:
            AnalyticsReporter.trackEvent("lenovoid_login", "clk_login_onekey_r_s");
            break;
        case 2006:
        {
            // Same handling as 2001, except that the failure and its code are first reported to
            // analytics.
            String errorCode = (String)message.obj;
            AnalyticsReporter.trackFailure("lenovoid_login", "clk_login_onekey_r_f", errorCode);
            if (errorCode != null)
            {
                if (errorCode.startsWith("USS-0701"))
                {
                    if (this.activity.progressDialog != null)
                        this.activity.progressDialog.dismiss();
                    this.activity.finishWithResult(true, errorCode);
                    break;
                }
                PsLoginActivity.handleLoginError(this.activity, errorCode);
            }
            break;
        }
        case 2007:
            AnalyticsReporter.trackEvent("lenovoid_signup", "clk_signup_onekey_r_s");
            break;
        case 2008:
            AnalyticsReporter.trackEvent("lenovoid_login", "clk_login_onekey_cancel");
            break;
        default:
            break;
        }
    }

    final PsLoginActivity activity;
}
