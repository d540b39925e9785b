/*
 * Starts a QQ login or account bind through the Tencent SDK, tagging the flow with a "Login" or
 * "Bind" flag that is passed to QqLoginListener. The app key is read from the DataCache account
 * store. When it is absent, a progress dialog is shown and QqKeyTask is started in place of
 * toggleSession; otherwise toggleSession runs at once.
 */
package com.lenovo.lsf.lenovoid.userauth.login;

import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.ui.PsLoginActivity;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;
import com.tencent.tauth.Tencent;

public final class QqLogin extends LoginTask {
    Activity activity;
    String qqKey;
    private Tencent tencent;
    ProgressDialog progressDialog;
    String extraOne;
    String extraTwo;
    String extraThree;
    String bindParam;

    public QqLogin(Activity activity, String serviceName, String supportDownload,
            String appId) {
        this.activity = activity;
        this.extraOne = serviceName;
        this.extraTwo = supportDownload;
        this.extraThree = appId;
    }

    public final void login() {
        startAuth("Login");
    }
    
    public final void bind(String token) {
        // The token is kept in bindParam for the bind flow.
        this.bindParam = token;
        startAuth("Bind");
    }
    
    /**
     * With no valid session, logs in with two requested scopes. With a valid session it logs out
     * and starts no login.
     */
    final void toggleSession(String loginFlag) {
        if (!this.tencent.isSessionValid()) {
            this.tencent.login(this.activity, "get_user_info,get_simple_userinfo", new QqLoginListener(this, loginFlag));
        } else {
            this.tencent.logout(this.activity);
        }
    }
    
    private void startAuth(String loginFlag) {
        QqLogin qqLogin = this;
        try {
            // If the Tencent instance cannot be created, or is null, the flow ends with no message
            // to the user.
            qqLogin.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", qqLogin.activity);
        } catch (Exception e) {
            return;
        }
        if (qqLogin.tencent != null) {
            Context context = qqLogin.activity;
            qqLogin.qqKey = AccountFacade.getInstance().getAccountValue((Context)context,
                    "DataCache", "qq_key", (Account)((Object)null));
            if (qqLogin.qqKey == null) {
                qqLogin.progressDialog = new ProgressDialog(qqLogin.activity);
                PsLoginActivity.showSafeDialog(qqLogin.activity, qqLogin.progressDialog,
                        qqLogin.activity.getResources().getString(
                                ResourceUtil.getResourceId(qqLogin.activity, "string", "get_appkey_progress")));
                new QqKeyTask(qqLogin, loginFlag).execute(new Void[0]);
                return;
            }
            qqLogin.toggleSession(loginFlag);
        }
    }
}
