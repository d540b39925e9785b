/*
 * Second stage of the phone flow, built on PhoneCheckTask, which performs the background work and
 * yields a ResultCode. Once it returns, the step-1 fragment's task slot and loading dialog are
 * cleared. Success then opens step 2 for the same phone, while failure shows the matching error
 * string.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.net.ResultCode;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.Locale;

final class RegistByPhoneSmsTask extends PhoneCheckTask {
    final RegistByPhoneStep1Fragment fragment;

    private RegistByPhoneSmsTask(RegistByPhoneStep1Fragment activity2) {
        super(activity2.activity, (byte) 0);
        this.fragment = activity2;
    }

    RegistByPhoneSmsTask(RegistByPhoneStep1Fragment activity2,
                         byte b) {
        this(activity2);
    }

    protected final void onPostExecute(Object r) {
        ResultCode result = (ResultCode) r;
        // Released before anything else so a later register tap can start a new send.
        fragment.sendTask = null;
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        if (result.isSuccess()) {
            RegistByPhoneStep2Fragment step2 = new RegistByPhoneStep2Fragment(fragment.activity, this.getPhone());
            RegistByPhoneActivity.openFragment(fragment.activity, step2);
        } else {
            // A code such as "USS-0104" becomes "uss_0104" and is looked up as
            // com_lenovo_lsf_error_uss_0104; a missing resource falls back to the
            // network-exception text.
            String error = result.getCode().toLowerCase(Locale.US).replace("-",
                    "_");
            int resId = ResourceUtil.getResourceIdNoPrefix(
                    fragment.activity.getBaseContext(), "string", "com_lenovo_lsf_error_"
                            + error);
            if (resId <= 0) {
                resId = ResourceUtil.getResourceIdNoPrefix(
                        fragment.activity.getBaseContext(), "string", "com_lenovo_lsf_error_net_exception");
            }
            fragment.errorMsg.setText(resId);
        }
    }
}
