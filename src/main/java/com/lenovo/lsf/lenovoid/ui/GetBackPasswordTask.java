/*
 * Sends the activity's new password for its account to the server, using the activity's tgt.
 * Afterwards it hides the progress dialog, clears the activity's task and either starts the realm
 * task or shows an error tip chosen by the result code.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class GetBackPasswordTask extends AsyncTask {
    final SetPasswordActivity activity;

    private GetBackPasswordTask(SetPasswordActivity setPasswordActivity) {
        this.activity = setPasswordActivity;
    }

    GetBackPasswordTask(SetPasswordActivity setPasswordActivity, byte b) {
        this(setPasswordActivity);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // All arguments are read from the activity's fields on the background thread, so they must
        // be set before execute is called.
        return LenovoIdServerApi.modifyPassword(this.activity, this.activity.account, 3, this.activity.tgt, this.activity.password, "+86");
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer num = (Integer) obj;
        ProgressDialogUtil.dismissProgressDialog();
        // Called before the result is checked, so it runs on success and on every error.
        SetPasswordActivity.clearLoginTask(this.activity);
        int intValue = num.intValue();
        // Result 0 moves on to startRealmTask. Codes 103, 101, 111, 135 and 151 show the
        // no-account, wrong-password, invalid-account, invalid-parameter and repeated-request
        // texts. Any other code shows the generic get-back-password failure text.
        if (intValue == 0) {
            SetPasswordActivity.startRealmTask(this.activity);
        } else if (intValue == 103) {
            SetPasswordActivity.displayErrorTip(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_no_account"));
        } else if (intValue == 101) {
            SetPasswordActivity.displayErrorTip(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_wrong_password"));
        } else if (intValue == 111) {
            SetPasswordActivity.displayErrorTip(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_invalid_account"));
        } else if (intValue == 135) {
            SetPasswordActivity.displayErrorTip(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_invalid_param_request"));
        } else if (intValue == 151) {
            SetPasswordActivity.displayErrorTip(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_repeated_request_failed"));
        } else {
            SetPasswordActivity.displayErrorTip(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_get_back_password_failed"));
        }
    }

    @Override
    protected final void onPreExecute() {
        // The progress text is the same modifying-password string that ModifyPasswordTask shows.
        ProgressDialogUtil.showProgressDialog(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_modifying_password"));
    }
}
