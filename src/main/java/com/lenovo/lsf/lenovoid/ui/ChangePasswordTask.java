/*
 * Changes the account password on a background thread. onPreExecute shows a progress dialog,
 * doInBackground sends the old password, the new one from passwordInput and the account to the
 * server, and onPostExecute turns the integer result code into a finished activity or an error
 * message.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.analytics.AnalyticsReporter;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class ChangePasswordTask extends AsyncTask {
    final ChangePasswordCompleteActivity activity;

    private ChangePasswordTask(ChangePasswordCompleteActivity activity) {
        this.activity = activity;
    }

    ChangePasswordTask(ChangePasswordCompleteActivity activity, byte unused) {
        this(activity);
    }

    protected final Object doInBackground(Object[] params) {
        // passwordInput is read here on the background thread, not captured in onPreExecute.
        return LenovoIdServerApi.setPasswdInfo(activity, activity.oldPassword, activity.passwordInput.getText().toString(), activity.account);
    }

    protected final void onPostExecute(Object result) {
        Integer resultCode = (Integer) result;
        ProgressDialogUtil.dismissProgressDialog();
        // Both the shared dialog and the activity's own progress state are closed before the code
        // is examined, so every outcome ends with them gone.
        ChangePasswordCompleteActivity.dismissProgress(activity);
        int i = resultCode.intValue();
        // 0 records the success event, returns result 4 and closes the screen; 101 shows the
        // wrong-password text; any other code shows the generic failure text.
        if (i == 0) {
            AnalyticsReporter.trackEvent2("lenovoid_changePwd", "clk_change_pwd_r_s");
            activity.setResult(4);
            activity.finish();
        } else if (i == 101)
            ChangePasswordCompleteActivity.showError(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_wrong_password"));
        else
            ChangePasswordCompleteActivity.showError(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_chang_password_failure"));
    }

    protected final void onPreExecute() {
        ProgressDialogUtil.showProgressDialog(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_modifying_password"));
    }
}
