/*
 * Turns a server error code into feedback on the binding activity for its LoginThread2 host. Each
 * known code maps to a string resource shown through showErrorFor. Some codes also move focus to
 * the account or password field and flag that field. Two codes show a toast instead, and any
 * unmatched code shows a generic message with the code appended.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.widget.Toast;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class BindingErrorRunnable implements Runnable {
    /**
     * Compared ignoring case with the USS- values below, except USS-0191, which is matched by
     * containment and with case.
     */
    final String errorCode;
    final LoginThread2 host;

    BindingErrorRunnable(LoginThread2 loginThread2, String errorCode) {
        this.host = loginThread2;
        this.errorCode = errorCode;
    }

    public final void run() {
        // Skips all UI work, including dismissing progress, once the activity is destroyed.
        if (!this.host.activity.destroyed) {
            // Account-side codes USS-0100 and USS-0103 focus accountEdit and pass true to
            // markInputErrorFor; password-side codes USS-0101 and USS-0170 focus passwordEdit and
            // pass false.
            if (this.errorCode.equalsIgnoreCase("USS-0100")) {
                AccountBindingActivity.showErrorFor(this.host.activity, ResourceUtil.getResourceId(this.host.activity, "string", "lenovouser_login_error7"));
                this.host.activity.accountEdit.requestFocus();
                AccountBindingActivity.markInputErrorFor(this.host.activity, true);
            } else if (this.errorCode.equalsIgnoreCase("USS-0101")) {
                AccountBindingActivity.showErrorFor(this.host.activity, ResourceUtil.getResourceId(this.host.activity, "string", "lenovouser_login_error2"));
                this.host.activity.passwordEdit.requestFocus();
                AccountBindingActivity.markInputErrorFor(this.host.activity, false);
            } else if (this.errorCode.equalsIgnoreCase("USS-0103")) {
                AccountBindingActivity.showErrorFor(this.host.activity, ResourceUtil.getResourceId(this.host.activity, "string", "lenovouser_login_error1"));
                this.host.activity.accountEdit.requestFocus();
                AccountBindingActivity.markInputErrorFor(this.host.activity, true);
            } else if (this.errorCode.equalsIgnoreCase("USS-0151")) {
                // This code and the other message-only codes leave focus and the input markers
                // unchanged.
                AccountBindingActivity.showErrorFor(this.host.activity, ResourceUtil.getResourceId(this.host.activity, "string", "lenovouser_login_error6"));
            } else if (this.errorCode.equalsIgnoreCase("USS-0111")) {
                AccountBindingActivity.showErrorFor(this.host.activity, ResourceUtil.getResourceId(this.host.activity, "string", "lenovouser_login_error8"));
            } else if (this.errorCode.equalsIgnoreCase("USS-0105")) {
                AccountBindingActivity.showErrorFor(this.host.activity, ResourceUtil.getResourceId(this.host.activity, "string", "lenovouser_login_error3"));
            } else if (this.errorCode.equalsIgnoreCase("USS-0135")) {
                AccountBindingActivity.showErrorFor(this.host.activity, ResourceUtil.getResourceId(this.host.activity, "string", "lenovouser_login_error10"));
            } else if (this.errorCode.equalsIgnoreCase("USS-0110")) {
                // USS-0110 and USS-0999 show a toast instead of going through the error display.
                Toast.makeText(this.host.activity, this.host.activity.getResources().getString(ResourceUtil.getResourceId(this.host.activity, "string", "lenovouser_onekey_imeiinvalid")), 0).show();
            } else if (this.errorCode.equalsIgnoreCase("USS-0999")) {
                Toast.makeText(this.host.activity, this.host.activity.getResources().getString(ResourceUtil.getResourceId(this.host.activity, "string", "psauthen_text20")), 0).show();
            } else if (this.errorCode.contains("USS-0191")) {
                AccountBindingActivity.showErrorFor(this.host.activity, ResourceUtil.getResourceId(this.host.activity, "string", "account_link_third_accout_timeout"));
            } else if (this.errorCode.equalsIgnoreCase("USS-0193")) {
                AccountBindingActivity.showErrorFor(this.host.activity, ResourceUtil.getResourceId(this.host.activity, "string", "account_binding_error"));
            } else if (this.errorCode.equalsIgnoreCase("USS-0194")) {
                AccountBindingActivity.showErrorFor(this.host.activity, ResourceUtil.getResourceId(this.host.activity, "string", "account_has_binding_antheor"));
            } else if (this.errorCode.equalsIgnoreCase("USS-0195")) {
                AccountBindingActivity.showErrorFor(this.host.activity, ResourceUtil.getResourceId(this.host.activity, "string", "thirdaccount_has_binding_antheor_lenovoid"));
            } else if (this.errorCode.equalsIgnoreCase("USS-0170")) {
                AccountBindingActivity.showErrorFor(this.host.activity, ResourceUtil.getResourceId(this.host.activity, "string", "lenovouser_register_error3"));
                this.host.activity.passwordEdit.requestFocus();
                AccountBindingActivity.markInputErrorFor(this.host.activity, false);
            } else if (this.errorCode.equalsIgnoreCase("USS-0210")) {
                AccountBindingActivity.showErrorFor(this.host.activity, ResourceUtil.getResourceId(this.host.activity, "string", "lenovouser_login_error11"));
            } else if (this.errorCode.equalsIgnoreCase("USS-0220")) {
                AccountBindingActivity.showErrorFor(this.host.activity, ResourceUtil.getResourceId(this.host.activity, "string", "lenovouser_login_error12"));
            } else {
                // Fallback: the generic error text followed directly by the raw code, for example
                // the resolved text plus "USS-0300".
                this.host.activity.showError(this.host.activity.getResources().getString(ResourceUtil.getResourceId(this.host.activity, "string", "lenovouser_login_error20")) + this.errorCode);
            }
            // Runs after every branch, the toast cases included.
            this.host.activity.dismissProgress();
        }
    }
}
