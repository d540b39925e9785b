/*
 * Loads the signed-in account's user info from the server using the cached TgtData value and fills
 * the AccountInfoActivity rows with it. onPreExecute disables the main, deputy, QQ and Sina rows
 * and shows a loading hint. onPostExecute enables them again and shows the bound deputy name, an
 * unset hint or a failure hint. A USS-0120 service token logs the account out in the background,
 * then shows a toast, opens the user settings and finishes the activity.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;
import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.net.UserInfo2;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;

final class UserInfoLoadTask extends AsyncTask {
    final AccountInfoActivity activity;
    private String tgtData;

    UserInfoLoadTask(AccountInfoActivity accountInfoActivity, byte b) {
        this(accountInfoActivity);
    }

    UserInfoLoadTask(AccountInfoActivity accountInfoActivity) {
        this.activity = accountInfoActivity;
        AccountFacade.getInstance();
        // Read once when the task is built, not when it runs, so doInBackground uses the value
        // cached at construction.
        this.tgtData = AccountFacade.getCachedValue(this.activity, "TgtData", this.activity.currentAccount);
    }

    protected final Object doInBackground(Object... objArr) {
        UserInfo2 userInfoByTgt = LenovoIdServerApi.getUserInfoByTgt(this.activity.getBaseContext(), this.activity.currentAccount, this.tgtData);
        // Only a non-null result whose token is USS-0120 triggers this logout; the same result is
        // still returned for onPostExecute.
        if (!(userInfoByTgt == null || !"USS-0120".equals(userInfoByTgt.getServiceToken()))) {
            Logger.debug("AccountInfoActivity", "userinfo USS-0120 logout");
            NormalSingleUserAuthHelper.logout(this.activity, this.activity.currentAccount, false);
        }
        return userInfoByTgt;
    }

    protected final void onPostExecute(Object obj) {
        UserInfo2 userInfo2 = (UserInfo2) obj;
        // Called before the isFinishing check, so it runs even when the activity is finishing.
        AccountInfoActivity.clearAccountInfoTask(this.activity);
        if (!this.activity.isFinishing()) {
            this.activity.mainAccountState.setClickable(true);
            this.activity.deputyAccountState.setClickable(true);
            AccountInfoActivity.updateQqStateEnabled(this.activity, true);
            AccountInfoActivity.updateSinaStateEnabled(this.activity, true);
            // A result counts as usable only when it is non-null and its service token is null; a
            // null result or any token leads to the failure hint.
            if (userInfo2 == null || userInfo2.getServiceToken() != null) {
                if (userInfo2 != null && "USS-0120".equals(userInfo2.getServiceToken())) {
                    Toast.makeText(this.activity, ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_tgt_error"), 0).show();
                    AccountInfoActivity.openUserSettings(this.activity);
                    this.activity.finish();
                }
                // Also reached for USS-0120 after finish was called, so the failure hint is set
                // even then.
                this.activity.isLoadFinished = false;
                this.activity.deputyAccountState.setHintText(this.activity.getString(ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_getting_failure")));
                return;
            }
            this.activity.userInfo = userInfo2;
            this.activity.isLoadFinished = true;
            // Without bind info or with an empty bind name, the deputy row shows the unset text
            // and the main row keeps its earlier hint.
            if (userInfo2.getBindAccountInfo() == null || TextUtils.isEmpty(userInfo2.getBindAccountInfo().getBindName())) {
                this.activity.deputyAccountState.setHintResource(this.activity.getStringResId("deputy_unset"));
                return;
            }
            // The server's user name replaces currentAccount only when a bind name exists.
            this.activity.currentAccount = userInfo2.getUsername();
            this.activity.mainAccountState.setHintText(this.activity.currentAccount);
            this.activity.updateDeputyAccountView();
            this.activity.deputyAccountState.setHintText(userInfo2.getBindAccountInfo().getBindName());
        }
    }

    protected final void onPreExecute() {
        this.activity.mainAccountState.setClickable(false);
        this.activity.deputyAccountState.setClickable(false);
        AccountInfoActivity.updateQqStateEnabled(this.activity, false);
        AccountInfoActivity.updateSinaStateEnabled(this.activity, false);
        this.activity.deputyAccountState.setHintText(this.activity.getString(ResourceUtil.getResourceIdNoPrefix(this.activity, "string", "com_lenovo_lsf_string_getting")));
    }
}
