/*
 * Runs on a worker thread. It reads the credentials and third-party token fields from
 * AccountBindingActivity and makes the blocking bind call. If the screen is still alive, it moves
 * to the UI thread to report an error through BindingErrorRunnable, or to show the caller's toast,
 * set RESULT_OK and finish.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Intent;

import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

/**
 * Binds the third-party login to a Lenovo account off the UI thread (password login, or the
 * one-key path when isOneKey is set), then fetches a service token for the requesting rid and
 * returns it to the caller as the "st" extra.
 */
final class LoginThread2 extends Thread {
    final AccountBindingActivity activity;
    final boolean isOneKey;
    /**
     * The caller creates this toast; its text is replaced just before it is shown on success.
     */
    final android.widget.Toast toast;

    LoginThread2(AccountBindingActivity activity, boolean isOneKey, android.widget.Toast toast) {
        this.activity = activity;
        this.isOneKey = isOneKey;
        this.toast = toast;
    }

    public final void run() {
        String result = NormalSingleUserAuthHelper.bindThirdPartyAccount(this.activity, this.activity.account,
                this.activity.password, this.activity.appKey, this.activity.accessToken, this.activity.refreshToken,
                this.activity.oauthVersion, this.activity.thirdPartyName, this.activity.thirdPartyDesc, this.isOneKey, 0);
        // After the blocking call, an interrupted thread or a destroyed activity ends the run
        // without posting anything, so no UI is touched on a dead screen.
        if (isInterrupted() || this.activity.destroyed) {
            return;
        }
        // An empty result also takes this branch, because startsWithUss treats an empty string as
        // an error.
        if (LenovoUtil.startsWithUss(result)) {
            this.activity.runOnUiThread(new BindingErrorRunnable(this, result));
            return;
        }
        // On success the helper answers "tgt:accountName".
        String userName = result.substring(result.indexOf(':') + 1);
        String st = null;
        // Without a requestId no token is requested; serviceToken then stays null, and success
        // still finishes with a null "st" extra.
        if (this.activity.requestId != null) {
            st = NormalSingleUserAuthHelper.getServiceToken(this.activity, this.activity.requestId, userName, null,
                    this.activity.appPackageName, this.activity.appSign);
        }
        // Copied into a final local so the UI runnable can capture it.
        final String serviceToken = st;
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.dismissProgress();
                // A null token means success. An empty token or a USS response is an error, except
                // one starting with USS-0701 or equal to USS-0195 ignoring case; those two take
                // the success path.
                if (serviceToken != null && LenovoUtil.startsWithUss(serviceToken)
                        && !serviceToken.startsWith("USS-0701") && !"USS-0195".equalsIgnoreCase(serviceToken)) {
                    new BindingErrorRunnable(LoginThread2.this, serviceToken).run();
                    return;
                }
                toast.setText(ResourceUtil.getResourceId(activity, "string", "login_common_loginsuccess_toast"));
                toast.show();
                Intent data = new Intent();
                data.putExtra("st", serviceToken);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
    }
}
