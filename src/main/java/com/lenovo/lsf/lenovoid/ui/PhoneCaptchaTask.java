/*
 * Submits the entered code as an AsyncTask. A progress dialog is shown first, and bindAccount runs
 * in the background with the ticket, subAccount and captchaCode taken from the activity. The
 * integer result then decides between finishing the screen and showing a failure toast.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

/**
 * OK button of the confirm screen: binds the phone number or safe mail address with the entered
 * code. Success closes this screen with result code 6, which also closes the screen before it.
 */
final class PhoneCaptchaTask extends AsyncTask {
    final SetSafemailOrBindPhoneNumConfirmActivity activity;

    PhoneCaptchaTask(SetSafemailOrBindPhoneNumConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // The country prefix is always "+86", the same as in the code request made by CaptchaTask.
        return LenovoIdServerApi.bindAccount(this.activity, this.activity.tgtData, this.activity.subAccount, this.activity.captchaCode, "+86");
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer num = (Integer) obj;
        ProgressDialogUtil.dismissProgressDialog();
        // Cleared on both outcomes, so the activity's phoneCaptchaTask field never refers to a
        // finished task.
        this.activity.phoneCaptchaTask = null;
        // Any nonzero result is treated as a failed bind and leaves the screen open for another
        // try.
        if (num.intValue() == 0) {
            this.activity.setResult(6);
            this.activity.finish();
        } else {
            Toast.makeText(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_bind_failure"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        ProgressDialogUtil.showProgressDialog(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_is_binding"));
    }
}
