/*
 * Requests a verification code for FindPasswordActivity.account on a background thread and, on
 * success, moves to the confirmation screen with that account.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class FindPasswordGetCaptchaTask extends AsyncTask {
    final FindPasswordActivity activity;

    private FindPasswordGetCaptchaTask(FindPasswordActivity activity) {
        this.activity = activity;
    }

    FindPasswordGetCaptchaTask(FindPasswordActivity activity, byte unused) {
        this(activity);
    }

    protected final Object doInBackground(Object[] params) {
        // Type 2 and the fixed "+86" prefix are passed as is, with null as the last argument.
        return LenovoIdServerApi.getVerifyCode(activity, activity.account, 2, "+86", null);
    }

    protected final void onPostExecute(Object result) {
        Integer resultCode = (Integer) result;
        // The dialog is dismissed only while the activity is not finishing; onGetCaptchaFinished
        // runs either way.
        if (!activity.isFinishing())
            ProgressDialogUtil.dismissProgressDialog();
        FindPasswordActivity.onGetCaptchaFinished(activity);
        int i = resultCode.intValue();
        // 0 opens the confirmation step, 135 shows the invalid-request text, and any other code
        // shows the failed-captcha text.
        if (i == 0)
            FindPasswordActivity.gotoConfirmActivity(activity, activity.account);
        else if (i == 135)
            FindPasswordActivity.showError(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_invalid_param_request"));
        else
            FindPasswordActivity.showError(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_failed_get_captcha"));
    }
}
