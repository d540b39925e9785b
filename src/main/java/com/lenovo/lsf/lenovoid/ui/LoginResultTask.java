/*
 * Fetches a service token in the background for a third-party login and reports it to the
 * activity. doInBackground calls getServiceToken with the rid passed to execute and the stored
 * account. onPostExecute, on the UI thread, dismisses the progress dialog and finishes the
 * activity with that result.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;

final class LoginResultTask extends AsyncTask
{
    LoginResultTask(PsLoginActivity activity, String account)
    {
        this.activity = activity;
        this.account = account;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // execute must be given a String[] whose first element is the rid; any other array type
        // fails this cast.
        String rid = ((String[])params)[0];
        return NormalSingleUserAuthHelper.getServiceToken(this.activity, rid, this.account, null, this.activity.appPackageName, this.activity.appSign);
    }

    @Override
    protected final void onPostExecute(Object resultObject)
    {
        String result = (String)resultObject;
        if (this.activity.progressDialog != null)
        {
            this.activity.progressDialog.dismiss();
            PsLoginActivity.clearProgressDialog(this.activity);
        }
        // A non-empty result not starting with "USS" or "uss" counts as a token; otherwise success
        // is false and the raw result is passed on. The success event is the sina one for that
        // type and the qq one for any other type.
        if (!result.startsWith("USS") && !result.startsWith("uss") && !TextUtils.isEmpty(result))
        {
            if ("sina".equals(this.activity.thirdPartyType))
                AnalyticsReporter.trackEvent("lenovoid_login", "clk_login_sina_r_s");
            else
                AnalyticsReporter.trackEvent("lenovoid_login", "clk_login_qq_r_s");
            this.activity.finishWithResult(true, result);
        }
        else
        {
            this.activity.finishWithResult(false, result);
        }
    }

    final PsLoginActivity activity;
    final String account;
}
