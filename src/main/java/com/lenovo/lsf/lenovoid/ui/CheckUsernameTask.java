/*
 * Asks the server whether a username is still free, then routes the answer by the fromSafemail
 * flag. A free name continues the safe-mail or phone step in the activity. A taken name dismisses
 * the progress dialog and shows the "username exists" text in the error view that belongs to that
 * flow.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class CheckUsernameTask extends AsyncTask {
    final SetSafemailOrBindPhoneNumActivity activity;
    /**
     * True when the checked name is a safe-mail address, false for a phone number; it picks both
     * the next step and the error view.
     */
    private boolean fromSafemail;
    private String username;

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return LenovoIdServerApi.isAccountCanUse(this.activity, this.username);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean bool = (Boolean) obj;
        // Runs before the result is read, so the activity is notified for both outcomes.
        SetSafemailOrBindPhoneNumActivity.onUsernameCheckDone(this.activity);
        // On success the progress dialog from onPreExecute is left showing, so it stays up into
        // the step started by onSafemailAvailable or onPhoneAvailable.
        if (bool.booleanValue()) {
            if (this.fromSafemail) {
                SetSafemailOrBindPhoneNumActivity.onSafemailAvailable(this.activity);
            } else {
                SetSafemailOrBindPhoneNumActivity.onPhoneAvailable(this.activity);
            }
        } else {
            ProgressDialogUtil.dismissProgressDialog();
            if (this.fromSafemail) {
                SetSafemailOrBindPhoneNumActivity.showBindError(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_username_has_exist"));
            } else {
                SetSafemailOrBindPhoneNumActivity.showUsernameError(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_username_has_exist"));
            }
        }
    }

    public CheckUsernameTask(SetSafemailOrBindPhoneNumActivity setSafemailOrBindPhoneNumActivity, String str, boolean z) {
        this.activity = setSafemailOrBindPhoneNumActivity;
        this.username = str;
        this.fromSafemail = z;
    }

    @Override
    protected final void onPreExecute() {
        ProgressDialogUtil.showProgressDialog(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_sending_captch"));
    }
}
