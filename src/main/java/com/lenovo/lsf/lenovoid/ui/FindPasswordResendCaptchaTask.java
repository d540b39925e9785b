/*
 * Sends a new verification code to findPasswordAccount from the confirmation screen, then
 * refreshes the title and listens for the incoming SMS again.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class FindPasswordResendCaptchaTask extends AsyncTask {
    final FindPasswordConfirmActivity activity;

    private FindPasswordResendCaptchaTask(FindPasswordConfirmActivity activity) {
        this.activity = activity;
    }

    FindPasswordResendCaptchaTask(FindPasswordConfirmActivity activity, byte unused) {
        this(activity);
    }

    protected final Object doInBackground(Object[] params) {
        // Same request as the first send: type 2, "+86" and a null last argument.
        return LenovoIdServerApi.getVerifyCode(activity, activity.findPasswordAccount, 2, "+86", null);
    }

    protected final void onPostExecute(Object result) {
        Integer resultCode = (Integer) result;
        FindPasswordConfirmActivity.clearResendTask(activity);
        ProgressDialogUtil.dismissProgressDialog();
        activity.updateTitleView();
        // Re-registers the SMS watcher, if one exists, once the request completes, whether or not
        // it succeeded.
        if (activity.smsReceiver != null)
            activity.smsReceiver.register();
        int i = resultCode.intValue();
        // 0 shows nothing; 135 shows the invalid-request text, and any other code the
        // failed-captcha text.
        if (i != 0) {
            if (i == 135)
                FindPasswordConfirmActivity.showError(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_invalid_param_request"));
            else
                FindPasswordConfirmActivity.showError(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_failed_get_captcha"));
        }
    }

    protected final void onPreExecute() {
        ProgressDialogUtil.showProgressDialog(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_getting_captcha"));
    }
}
