/*
 * AsyncTask that asks the helper for the "qqsns" account info in the background. On the UI thread
 * it stores the app key on the QqLogin, writes it to the account data cache under qq_key, and
 * calls toggleSession with the flag given at construction.
 */
package com.lenovo.lsf.lenovoid.userauth.login;

import android.os.AsyncTask;
import android.util.AndroidRuntimeException;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.net.ThirdPartyInfo;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

/**
 * Fetches the QQ app key, caches it, then starts the QQ session for the given flag, like
 * WeiboKeyTask does for Sina.
 */
final class QqKeyTask extends AsyncTask {
    final QqLogin owner;
    final String loginFlag;

    QqKeyTask(QqLogin owner, String loginFlag) {
        this.owner = owner;
        this.loginFlag = loginFlag;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return NormalSingleUserAuthHelper.getAccountInfo(this.owner.activity, "qqsns");
    }

    @Override
    protected final void onPostExecute(Object result) {
        ThirdPartyInfo appKeyInfo = (ThirdPartyInfo) result;
        // Null info means the key could not be fetched; the session is then not started and a long
        // toast is shown.
        if (appKeyInfo != null) {
            owner.qqKey = appKeyInfo.getAppkey();
            AccountFacade.getInstance().setAccountValue(this.owner.activity, "DataCache", "qq_key", owner.qqKey, null);
            owner.toggleSession(loginFlag);
        } else {
            Toast.makeText(owner.activity,
                    owner.activity.getResources().getString(ResourceUtil.getResourceId
                            (this.owner.activity, "string", "get_appkey_error")),
                    Toast.LENGTH_LONG).show();
        }
        // The owner's progress dialog is closed on both outcomes. dismiss can throw when the
        // dialog's window is no longer attached; those exceptions are logged and ignored, and the
        // field is cleared either way.
        if (this.owner.progressDialog != null) {
            try {
                this.owner.progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Logger.debug("TencentQQ", e.toString());
            } catch (AndroidRuntimeException e2) {
                Logger.debug("TencentQQ", e2.toString());
            }
            this.owner.progressDialog = null;
        }
    }
}
