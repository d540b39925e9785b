/*
 * Reuses PhoneCheckTask's background request for a registration code but supplies the UI steps for
 * the second registration fragment. Before the request, the resend button is disabled and a
 * progress dialog is shown. Success arms SMS auto-fill and starts a resend timer. Failure resets
 * the resend state and shows an error text looked up from the result code.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.net.ResultCode;
import com.lenovo.lsf.lenovoid.util.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.Locale;

final class CaptchaSendTask extends PhoneCheckTask {
    final RegistByPhoneStep2Fragment fragment;

    private CaptchaSendTask(RegistByPhoneStep2Fragment registByPhoneStep2Fragment) {
        // The parent gets the fragment's activity for the network call. This class keeps the
        // fragment itself for the UI updates.
        super(registByPhoneStep2Fragment.activity, (byte) 0);
        this.fragment = registByPhoneStep2Fragment;
    }

    CaptchaSendTask(RegistByPhoneStep2Fragment registByPhoneStep2Fragment, byte b) {
        this(registByPhoneStep2Fragment);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String str;
        boolean notFound;
        ResultCode resultCode = (ResultCode) obj;
        ProgressDialogUtil.dismissProgressDialog();
        if (resultCode.isSuccess()) {
            // Without an SMS helper there is no auto-fill, but the resend timer still starts.
            if (this.fragment.smsHelper != null) {
                this.fragment.smsHelper.register();
            }
            new RegistByPhoneResendTimer(this.fragment).start();
        } else {
            RegistByPhoneStep2Fragment.resetResendState(this.fragment);
            // Locale.US keeps lower-casing independent of the device language. For example, code
            // "AB-1" becomes "ab_1", which is then appended to the error resource prefix.
            str = resultCode.getCode().toLowerCase(Locale.US).replace("-", "_");
            int resourceIdNoPrefix = ResourceUtil.getResourceIdNoPrefix(this.fragment.activity.getBaseContext(), "string", "com_lenovo_lsf_error_" + str);
            // Unknown error codes fall back to the generic network error message
            notFound = resourceIdNoPrefix <= 0;
            if (notFound) {
                resourceIdNoPrefix = ResourceUtil.getResourceIdNoPrefix(this.fragment.activity.getBaseContext(), "string", "com_lenovo_lsf_error_net_exception");
            }
            this.fragment.errorMsg.setText(resourceIdNoPrefix);
        }
    }

    @Override
    protected final void onPreExecute() {
        // Disabled before the request starts, so another tap cannot send a second request while
        // this one runs.
        this.fragment.resendButton.setEnabled(false);
        ProgressDialogUtil.showProgressDialog(this.fragment.activity, ResourceUtil.getResourceIdNoPrefix(this.fragment.activity, "string", "com_lenovo_lsf_string_sending_captch"));
    }
}
