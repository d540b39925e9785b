/*
 * Completes phone registration for the second registration fragment on top of PhoneRegisterTask.
 * Each progress update changes the loading text and posts a set-password notification. Completion
 * reports an analytics event and closes the activity with the parent's result intent. Cancellation
 * either restores the input after a failed dismiss or shows an error derived from the token.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.util.DialogUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.Locale;

final class RegistByPhoneSuccessTask extends PhoneRegisterTask {
    final RegistByPhoneStep2Fragment fragment;

    private RegistByPhoneSuccessTask(RegistByPhoneStep2Fragment registByPhoneStep2Fragment) {
        super(registByPhoneStep2Fragment.activity);
        this.fragment = registByPhoneStep2Fragment;
    }

    RegistByPhoneSuccessTask(RegistByPhoneStep2Fragment registByPhoneStep2Fragment, byte b) {
        this(registByPhoneStep2Fragment);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // The analytics event is sent before the dialog is dismissed, so it is recorded even if
        // the screen closes right after.
        AnalyticsReporter.trackEvent2("lenovoid_signup", "clk_signup_phone_r_s");
        RegistByPhoneStep2Fragment.dismissProgress(this.fragment);
        Intent resultIntent = getResultIntent();
        // -1 is Activity.RESULT_OK; the caller receives getResultIntent() as its data.
        this.fragment.activity.setResult(-1, resultIntent);
        this.fragment.activity.finish();
    }

    @Override
    protected final void onProgressUpdate(Object[] objArr) {
        // With no progress dialog, only the text change is skipped; the notification is still
        // posted.
        if (this.fragment.progressDialog != null) {
            DialogUtil.setLoadingTips(this.fragment.progressDialog, this.fragment.activity.getString(ResourceUtil.getResourceIdNoPrefix(this.fragment.activity, "string", "com_lenovo_lsf_string_regist_sucess_and_login")));
        }
        // Runs on every publishProgress call, so each progress update posts the notification
        // again.
        RegistByPhoneActivity.showSetPasswordNotification(this.fragment.activity, this.fragment.phone);
    }

    @Override
    protected final void onCancelled() {
        int resourceIdNoPrefix;
        // Dismissing can throw once the window is gone (IllegalArgumentException or a framework error); either case restores the
        // input and restarts the captcha timer instead of showing an error.
        try {
            RegistByPhoneStep2Fragment.dismissProgress(this.fragment);
        } catch (IllegalArgumentException e) {
            Logger.debug("RegistByPhoneActivity", e.toString());
            RegistByPhoneStep2Fragment.resetInputState(this.fragment);
            RegistByPhoneStep2Fragment.restartCaptchaTimer(this.fragment);
            return;
        } catch (AndroidRuntimeException e) {
            Logger.debug("RegistByPhoneActivity", e.toString());
            RegistByPhoneStep2Fragment.resetInputState(this.fragment);
            RegistByPhoneStep2Fragment.restartCaptchaTimer(this.fragment);
            return;
        }
        // A non-empty token is treated as an error code. Dashes become underscores and the text is
        // lower-cased with Locale.US, so "AB-1" becomes "ab_1". An id of 0 or less falls back to
        // the network-error text. An empty token leaves the error view unchanged.
        if (!TextUtils.isEmpty(getToken())) {
            boolean found = true;
            String replace = getToken().replace("-", "_");
            String lowerCase = replace.toLowerCase(Locale.US);
            int resourceIdNoPrefix2 = ResourceUtil.getResourceIdNoPrefix(this.fragment.activity.getBaseContext(), "string", "com_lenovo_lsf_error_" + lowerCase);
            if (resourceIdNoPrefix2 <= 0) {
                found = false;
            }
            if (found) {
                resourceIdNoPrefix = resourceIdNoPrefix2;
            } else {
                resourceIdNoPrefix = ResourceUtil.getResourceIdNoPrefix(this.fragment.activity.getBaseContext(), "string", "com_lenovo_lsf_error_net_exception");
            }
            this.fragment.errorMsg.setText(resourceIdNoPrefix);
        }
    }
}
