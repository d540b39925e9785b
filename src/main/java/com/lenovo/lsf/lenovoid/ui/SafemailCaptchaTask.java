/*
 * Requests a verification code for the activity's safe-mail address in the background, using its
 * tgtData. It then hides the progress dialog and notifies the activity. It either opens the
 * confirm screen or reports an error through showBindError.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class SafemailCaptchaTask extends AsyncTask {
    final SetSafemailOrBindPhoneNumActivity activity;

    private SafemailCaptchaTask(SetSafemailOrBindPhoneNumActivity setSafemailOrBindPhoneNumActivity) {
        this.activity = setSafemailOrBindPhoneNumActivity;
    }

    SafemailCaptchaTask(SetSafemailOrBindPhoneNumActivity setSafemailOrBindPhoneNumActivity, byte b) {
        this(setSafemailOrBindPhoneNumActivity);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return LenovoIdServerApi.getVerifyCode(this.activity, this.activity.safemailAddress, 5, "+86", this.activity.tgtData);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer num = (Integer) obj;
        ProgressDialogUtil.dismissProgressDialog();
        // Here the dialog is dismissed before the activity callback, the reverse of the order in
        // BindPhoneCaptchaTask.
        SetSafemailOrBindPhoneNumActivity.onCaptchaRequestDone(this.activity);
        int intValue = num.intValue();
        // Result 0 passes the mail address as subAccount under request code 5, the same code the
        // phone flow uses. Result 135 shows the invalid-parameter text, and any other code shows
        // the captcha-failure text.
        if (intValue == 0) {
            Intent intent = new Intent(this.activity, SetSafemailOrBindPhoneNumConfirmActivity.class);
            intent.putExtra("currentAccount", this.activity.currentAccount);
            intent.putExtra("subAccount", this.activity.safemailAddress);
            this.activity.startActivityForResult(intent, 5);
        } else if (intValue == 135) {
            SetSafemailOrBindPhoneNumActivity.showBindError(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_invalid_param_request"));
        } else {
            SetSafemailOrBindPhoneNumActivity.showBindError(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_failed_get_captcha"));
        }
    }
}
