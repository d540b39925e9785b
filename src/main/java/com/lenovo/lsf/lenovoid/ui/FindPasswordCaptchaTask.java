/*
 * Checks whether the typed account exists on the server before a password-recovery code is sent,
 * and routes the result code to FindPasswordActivity.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class FindPasswordCaptchaTask extends AsyncTask {
    final FindPasswordActivity activity;
    /**
     * Set in onPreExecute on the UI thread, then read by doInBackground.
     */
    private String account;

    private FindPasswordCaptchaTask(FindPasswordActivity activity) {
        this.activity = activity;
    }

    FindPasswordCaptchaTask(FindPasswordActivity activity, byte unused) {
        this(activity);
    }

    protected final Object doInBackground(Object[] params) {
        return LenovoIdServerApi.isAccountExist(activity, account);
    }

    protected final void onPostExecute(Object result) {
        Integer resultCode = (Integer) result;
        FindPasswordActivity.dismissProgress(activity);
        // 0 hands over to onAccountExists without dismissing the progress dialog here. 103 reports
        // a missing account and every other code a general login error, both after dismissing it.
        switch (resultCode.intValue()) {
            default:
                ProgressDialogUtil.dismissProgressDialog();
                FindPasswordActivity.showError(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_lenovouser_login_error21"));
                break;
            case 0:
                FindPasswordActivity.onAccountExists(activity);
                break;
            case 103:
                ProgressDialogUtil.dismissProgressDialog();
                FindPasswordActivity.showError(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_no_account"));
        }
    }

    protected final void onPreExecute() {
        // Trimmed before sending, so "  abc " is sent as "abc".
        account = activity.accountInput.getText().toString().trim();
        ProgressDialogUtil.showProgressDialog(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_sending_captch"));
    }
}
