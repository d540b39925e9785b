/*
 * Logs in with the activity's account, password and realm in the background. Afterwards it hides
 * the progress dialog, clears the activity's realm task and reports the outcome. One branch shows
 * a success toast and calls onLoginSuccess; the other shows an error tip and a failure toast.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.net.AccountState;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.util.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class ModifyPasswordTask extends AsyncTask {
    final SetPasswordActivity activity;

    private ModifyPasswordTask(SetPasswordActivity setPasswordActivity) {
        this.activity = setPasswordActivity;
    }

    ModifyPasswordTask(SetPasswordActivity setPasswordActivity, byte b) {
        this(setPasswordActivity);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return NormalSingleUserAuthHelper.loginWithPassword(this.activity, this.activity.account, this.activity.password, false, this.activity.realm);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        AccountState accountState = (AccountState) obj;
        ProgressDialogUtil.dismissProgressDialog();
        SetPasswordActivity.clearRealmTask(this.activity);
        // The branch depends only on accountState.verified: false takes the success path and true
        // takes the error path.
        if (!accountState.verified) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity, this.activity.getString(ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_login_success")), 0).show();
            this.activity.onLoginSuccess();
            return;
        }
        SetPasswordActivity.displayErrorTip(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_lenovouser_onekey_error_titlt"));
        Toast.makeText(this.activity, this.activity.getString(ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_login_failuer")), 0).show();
    }

    @Override
    protected final void onPreExecute() {
        ProgressDialogUtil.showProgressDialog(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_modifying_password"));
    }
}
