/*
 * Resends a verification code from the confirm screen as an AsyncTask. onPreExecute shows a
 * progress dialog, and doInBackground calls the server with the activity's subAccount and tgtData.
 * onPostExecute then dismisses the dialog, clears the activity's captchaTask field, and either
 * restarts the countdown or shows a failure toast.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

/**
 * Resend button of the confirm screen: requests a new verification code for the phone number or
 * safe mail address and, on success, starts the resend countdown again.
 */
final class CaptchaTask extends AsyncTask {
    final SetSafemailOrBindPhoneNumConfirmActivity activity;

    CaptchaTask(SetSafemailOrBindPhoneNumConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // Same request as the first code: type 5, "+86" and the cached ticket.
        return LenovoIdServerApi.getVerifyCode(this.activity, this.activity.subAccount, 5, "+86", this.activity.tgtData);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer num = (Integer) obj;
        ProgressDialogUtil.dismissProgressDialog();
        // The field is cleared on both success and failure, so it never keeps pointing at a
        // finished task.
        this.activity.captchaTask = null;
        // Only a result of 0 counts as success; any other value shows the failure toast and leaves
        // the countdown as it was.
        if (num.intValue() == 0) {
            // The countdown is reset to 60 before either display path runs, so both the phone and
            // the mail path start from a full period.
            this.activity.countdown = 60;
            if (this.activity.isPhone) {
                this.activity.updateTitleView();
            } else {
                this.activity.startSafemailCountdown();
            }
        } else {
            Toast.makeText(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_failed_get_captcha"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        ProgressDialogUtil.showProgressDialog(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_sending_captch"));
    }
}
