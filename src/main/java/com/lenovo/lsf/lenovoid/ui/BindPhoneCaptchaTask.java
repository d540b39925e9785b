/*
 * Requests a verification code for the activity's phone number in the background, using its
 * tgtData. Back on the main thread it clears the activity's pending state and hides the progress
 * dialog. It then opens the confirm screen or shows an error under the username field.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class BindPhoneCaptchaTask extends AsyncTask {
    final SetSafemailOrBindPhoneNumActivity activity;

    private BindPhoneCaptchaTask(SetSafemailOrBindPhoneNumActivity setSafemailOrBindPhoneNumActivity) {
        this.activity = setSafemailOrBindPhoneNumActivity;
    }

    /**
     * The byte argument is not used; it only forwards to the private constructor.
     */
    BindPhoneCaptchaTask(SetSafemailOrBindPhoneNumActivity setSafemailOrBindPhoneNumActivity, byte b) {
        this(setSafemailOrBindPhoneNumActivity);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return LenovoIdServerApi.getVerifyCode(this.activity, this.activity.phoneNumber, 5, "+86", this.activity.tgtData);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer num = (Integer) obj;
        // Called before the result is read, so it runs on success and failure alike.
        SetSafemailOrBindPhoneNumActivity.onBindCaptchaDone(this.activity);
        ProgressDialogUtil.dismissProgressDialog();
        int intValue = num.intValue();
        // Result 0 opens the confirm activity with the current account and phone number as extras,
        // under request code 5. Result 135 shows the invalid-parameter text, and every other code
        // shows the generic captcha-failure text.
        if (intValue == 0) {
            Intent intent = new Intent(this.activity, SetSafemailOrBindPhoneNumConfirmActivity.class);
            intent.putExtra("currentAccount", this.activity.currentAccount);
            intent.putExtra("subAccount", this.activity.phoneNumber);
            this.activity.startActivityForResult(intent, 5);
        } else if (intValue == 135) {
            SetSafemailOrBindPhoneNumActivity.showUsernameError(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_invalid_param_request"));
        } else {
            SetSafemailOrBindPhoneNumActivity.showUsernameError(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_failed_get_captcha"));
        }
    }
}
