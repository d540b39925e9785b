/*
 * Signs in with the password just set during recovery and reports the outcome to the caller of
 * FindPasswordConfirmActivity. doInBackground logs out any other stored account, logs in, and may
 * request an ST for rid; onPostExecute shows a toast, sets the result and finishes.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.net.AccountState;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.util.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class FindPasswordLoginTask extends AsyncTask {
    final FindPasswordConfirmActivity activity;
    /**
     * Filled on the background thread only when the rid request is made; otherwise it stays null
     * and is left out of the intent.
     */
    private String stToken = null;

    private FindPasswordLoginTask(FindPasswordConfirmActivity activity) {
        this.activity = activity;
    }

    FindPasswordLoginTask(FindPasswordConfirmActivity activity, byte unused) {
        this(activity);
    }

    protected final Object doInBackground(Object[] params) {
        String str = NormalSingleUserAuth.getStoredAccount(activity);
        // A null or empty stored account triggers no logout, since equalsIgnoreCase(null) is false
        // and TextUtils.isEmpty(null) is true.
        if ((!activity.findPasswordAccount.equalsIgnoreCase(str)) && (!TextUtils.isEmpty(str))) {
            Logger.debug("FindPasswordConfirmActivity", "user use different account find password logout");
            NormalSingleUserAuthHelper.logout(activity, str, false);
        }
        AccountState accountState = NormalSingleUserAuthHelper.loginWithPassword(activity, activity.findPasswordAccount, activity.newPassword, false, activity.rid);
        // The stored account is read again after the login call, then used with rid and
        // appPackageName for the server auth request.
        if ((!accountState.verified) && (!TextUtils.isEmpty(activity.rid))) {
            str = NormalSingleUserAuth.getStoredAccount(activity);
            stToken = NormalSingleUserAuth.requestServerAuth(activity, activity.rid, str, true, activity.appPackageName);
        }
        return accountState;
    }

    protected final void onPostExecute(Object result) {
        AccountState accountState = (AccountState) result;
        ProgressDialogUtil.dismissProgressDialog();
        FindPasswordConfirmActivity.clearSendCodeTask(activity);
        // When verified is false, the success toast shows and result 3 returns UserName, Password
        // and, if set, st; otherwise the failure toast shows with result 2.
        if (!accountState.verified) {
            Toast.makeText(activity, activity.getString(ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_login_success")), 0).show();

            Intent intent = new Intent();
            intent.putExtra("UserName", activity.findPasswordAccount);
            intent.putExtra("Password", activity.newPassword);
            if (stToken != null)
                intent.putExtra("st", stToken);
            activity.setResult(3, intent);
            activity.finish();
        } else {
            Toast.makeText(activity, activity.getString(ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_login_failuer")), 0).show();

            activity.setResult(2);
            activity.finish();
        }
    }

    protected final void onPreExecute() {
        ProgressDialogUtil.showProgressDialog(activity, ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_lenovouser_login_progess"));
    }
}
