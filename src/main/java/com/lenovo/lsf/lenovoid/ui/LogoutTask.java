/*
 * Logs the current account out on a background thread while a progress dialog is shown, then
 * finishes the activity. onPreExecute creates and shows the dialog, and doInBackground calls the
 * auth helper's logout with true. onPostExecute dismisses the dialog and clears the activity's
 * loadTask.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.util.DialogUtil;
import com.lenovo.lsf.lenovoid.util.Logger;

final class LogoutTask extends AsyncTask {
    final AccountInfoActivity activity;
    private ProgressDialog progressDialog;

    LogoutTask(AccountInfoActivity accountInfoActivity, byte b) {
        this(accountInfoActivity);
    }

    private LogoutTask(AccountInfoActivity accountInfoActivity) {
        this.activity = accountInfoActivity;
    }

    protected final Object doInBackground(Object[] objArr) {
        Logger.debug("AccountInfoActivity", "user choosed logout");
        return NormalSingleUserAuthHelper.logout(this.activity, this.activity.currentAccount, true);
    }

    protected final void onPostExecute(Object obj) {
        try {
            // Any exception from dismiss is only logged, so finishing the activity and clearing
            // loadTask still happen.
            this.progressDialog.dismiss();
        } catch (Exception e) {
            Logger.debug("AccountInfoActivity", e.toString());
        }
        this.activity.finish();
        // LogoutCallback starts a new task only while this slot is null.
        this.activity.loadTask = null;
    }

    protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.activity);
        DialogUtil.showLoadingDialog(this.activity.getBaseContext(), this.progressDialog, this.activity.getString(this.activity.getStringResId("lenovouser_userinfo_logouting")));
    }
}
