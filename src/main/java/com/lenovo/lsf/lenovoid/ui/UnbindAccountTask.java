/*
 * Unbinds the activity's bindAccountName from the current account. onPreExecute refreshes tgtData
 * from the account cache and shows progress. The background call sends the unbind request. The
 * result then either finishes the activity or shows a failure text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class UnbindAccountTask extends AsyncTask {
    final SetSafemailOrBindPhoneNumActivity activity;

    private UnbindAccountTask(SetSafemailOrBindPhoneNumActivity setSafemailOrBindPhoneNumActivity) {
        this.activity = setSafemailOrBindPhoneNumActivity;
    }

    UnbindAccountTask(SetSafemailOrBindPhoneNumActivity setSafemailOrBindPhoneNumActivity, byte b) {
        this(setSafemailOrBindPhoneNumActivity);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return LenovoIdServerApi.unbindAccount(this.activity, this.activity.tgtData, this.activity.bindAccountName, "+86");
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer num = (Integer) obj;
        // Called before the result is checked, so it runs for both outcomes.
        SetSafemailOrBindPhoneNumActivity.onUnbindFinished(this.activity);
        ProgressDialogUtil.dismissProgressDialog();
        // 0 closes the screen; any other code keeps it open and writes the bind-failure text into
        // bindErrorTip.
        if (num.intValue() == 0) {
            this.activity.finish();
        } else {
            this.activity.bindErrorTip.setText(ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_bind_failure"));
        }
    }

    @Override
    protected final void onPreExecute() {
        SetSafemailOrBindPhoneNumActivity setSafemailOrBindPhoneNumActivity = this.activity;
        AccountFacade.getInstance();
        // Reloaded on the main thread before doInBackground reads it, so the request uses the
        // cached value for the current account.
        setSafemailOrBindPhoneNumActivity.tgtData = AccountFacade.getCachedValue(this.activity, "TgtData", this.activity.currentAccount);
        ProgressDialogUtil.showProgressDialog(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_is_unbanding"));
    }
}
