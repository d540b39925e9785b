/*
 * Submits password recovery. The account, the entered verifyCode and newPassword go to the server
 * on a background thread. The result code then either starts the follow-up task through
 * startSendCodeTask or shows one error text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class FindPasswordSubmitTask extends AsyncTask {
    final FindPasswordConfirmActivity activity;

    private FindPasswordSubmitTask(FindPasswordConfirmActivity activity) {
        this.activity = activity;
    }

    FindPasswordSubmitTask(FindPasswordConfirmActivity activity, byte unused) {
        this(activity);
    }

    protected final Object doInBackground(Object[] params) {
        // Uses type 2 and the "+86" prefix, like the code requests.
        return LenovoIdServerApi.modifyPassword(activity, activity.findPasswordAccount, 2, activity.verifyCode, activity.newPassword, "+86");
    }

    protected final void onPostExecute(Object result) {
        Integer resultCode = (Integer) result;
        // The activity's reference to this task is cleared before the dialog is dismissed, on
        // every outcome.
        FindPasswordConfirmActivity.clearResetTask(activity);
        ProgressDialogUtil.dismissProgressDialog();
        int i = resultCode.intValue();
        // 0 records success and starts the follow-up. 103 means no account, 101 a wrong captcha,
        // 111 an invalid account, 135 an invalid request and 151 a repeated request. Any other
        // code shows the generic recovery failure.
        if (i == 0) {
            AnalyticsReporter.trackEvent2("lenovoid_findPwd", "clk_find_pwd_r_s");
            FindPasswordConfirmActivity.startSendCodeTask(activity);
        } else if (i == 103)
            FindPasswordConfirmActivity.showError(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_no_account"));
        else if (i == 101)
            FindPasswordConfirmActivity.showError(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_wrong_captcha"));
        else if (i == 111)
            FindPasswordConfirmActivity.showError(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_invalid_account"));
        else if (i == 135)
            FindPasswordConfirmActivity.showError(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_invalid_param_request"));
        else if (i == 151)
            FindPasswordConfirmActivity.showError(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_repeated_request_failed"));
        else
            FindPasswordConfirmActivity.showError(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_get_back_password_failed"));
    }

    protected final void onPreExecute() {
        // The progress text reuses the "getting captcha" string.
        ProgressDialogUtil.showProgressDialog(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_getting_captcha"));
    }
}
