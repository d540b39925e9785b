/*
 * Runs an email account registration off the UI thread and then signs the new account in.
 * doInBackground calls the server with five string parameters, the first two also serving as
 * account and password for the login. Server code 0 publishes a progress step that relabels the
 * loading dialog; any other code is stored as a "USS-0" token and the task is cancelled. On normal
 * completion the dialog is closed and either the email-sent dialog is shown or the task is
 * dropped. After cancellation onCancelled maps the token to an error string on the screen.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.net.AccountState;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.util.DialogUtil;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.Locale;

final class RegistByEmailRegistTask extends PhoneRegisterTask {
    /**
     * Kept as the concrete activity type so its fields such as rid, progressDialog and
     * errorMsgText can be reached without casts.
     */
    final RegistByEmailActivity activity2;

    public RegistByEmailRegistTask(RegistByEmailActivity context) {
        super(context);
        this.activity2 = context;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // AsyncTask hands over an Object[]; the cast holds only when execute was given a String[]
        // with at least five entries.
        return registerInBackground((String[]) params);
    }

    @Override
    protected final Boolean registerInBackground(String... params) {
        boolean success = true;

        int result = LenovoIdServerApi.registerAccount(activity2
                .getBaseContext(), params[0], params[1], params[2], params[3],
                params[4]);
        // 0 is the only code treated as a successful registration.
        if (0 == result) {
            // Makes AsyncTask call onProgressUpdate on the UI thread, which switches the dialog
            // text before the login starts.
            publishProgress(new Boolean[] { true });
            AccountState accSate = NormalSingleUserAuthHelper.loginWithPassword(
                    activity2.getBaseContext(), params[0], params[1], false,
                    activity2.rid);

            if (accSate.verified) {
                success = true;
            } else {
                // With a rid present, a server token is requested for the stored account, and
                // setResult's flag is the negation of LenovoUtil.startsWithUss(token).
                if (activity2.rid != null) {
                    String email = NormalSingleUserAuth
                            .getStoredAccount(activity2);
                    String token = NormalSingleUserAuth
                            .requestServerAuth(activity2, activity2.rid, email,
                                    true, activity2.appPackageName);

                    setResult(!LenovoUtil.startsWithUss(token), token);
                } else {
                    success = true;
                    setResult(success, accSate.getUserId());
                }
            }
        } else {
            success = false;
            // For example, server code 104 gives the token "USS-0104", which onCancelled
            // lowercases and turns into the resource name com_lenovo_lsf_error_uss_0104.
            setToken("USS-0" + result);
            // cancel(false) lets this method return, but AsyncTask then calls onCancelled instead
            // of onPostExecute, so the failure is reported there.
            cancel(false);
        }
        return Boolean.valueOf(success);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean logined = (Boolean) result;
        Logger.debug(new StringBuilder().append("regist finish, logined:")
                .append(logined).append(",tgt:").append(this.getErrorMessage())
                .toString());
        // Dismissal may throw if the window is gone; the dialog reference is dropped in every
        // case.
        try {
            activity2.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            RegistByEmailActivity.clearProgressDialog(activity2);
        }
        // On success the task reference is left in place and the email-sent dialog follows; on
        // failure the reference is cleared.
        if (logined.booleanValue()) {
            AnalyticsReporter.trackEvent2("lenovoid_signup",
                    "clk_signup_mail_r_s");
            RegistByEmailActivity.showEmailSentDialog(activity2);
        } else {
            RegistByEmailActivity.clearRegisterTask(activity2);
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] showTips) {
        // The dialog may already have been cleared by the activity; then the text update is
        // skipped.
        if (activity2.progressDialog != null) {
            DialogUtil
                    .setLoadingTips(
                            activity2.progressDialog,
                            activity2
                                    .getString(ResourceUtil
                                            .getResourceIdNoPrefix(
                                                    activity2,
                                                    "string",
                                                    "com_lenovo_lsf_string_regist_sucess_and_login")));
        }
    }

    @Override
    protected final void onCancelled() {
        Logger.debug("regist cancelled");
        // Every exit clears both the dialog and the task, but when dismissal throws the method
        // returns early, with no error text and no title update.
        try {
            activity2.progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            Logger.debug("RegistByEmailActivity", e.toString());
            RegistByEmailActivity.clearProgressDialog(activity2);
            RegistByEmailActivity.clearRegisterTask(activity2);
            return;
        } catch (AndroidRuntimeException e) {
            Logger.debug("RegistByEmailActivity", e.toString());
            RegistByEmailActivity.clearProgressDialog(activity2);
            RegistByEmailActivity.clearRegisterTask(activity2);
            return;
        }
        RegistByEmailActivity.clearProgressDialog(activity2);
        RegistByEmailActivity.clearRegisterTask(activity2);
        // With no token stored, no error text is set and only the title is refreshed.
        if (!TextUtils.isEmpty(getToken())) {
            String error = getToken().toLowerCase(Locale.US).replace("-",
                    "_");
            int resId = ResourceUtil.getResourceIdNoPrefix(activity2
                    .getBaseContext(), "string", "com_lenovo_lsf_error_"
                    + error);
            // A code without a matching string resource falls back to the generic
            // network-exception message.
            if (resId <= 0) {
                resId = ResourceUtil.getResourceIdNoPrefix(activity2
                        .getBaseContext(), "string",
                        "com_lenovo_lsf_error_net_exception");
            }
            activity2.errorMsgText.setText(resId);
        }
        activity2.updateTitleView();
    }
}
