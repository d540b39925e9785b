/*
 * Fetches the Sina Weibo app key and callback URL in the background when none is cached, then
 * completes authorization on the UI thread. onPostExecute caches both values in the DataCache
 * store and builds a Weibo instance with the requested scopes. It hands that instance's SsoHandler
 * to the login or bind activity according to owner.action, then starts authorize with a
 * WeiboAuthListener. A null result only shows a get_appkey_error toast, and the progress dialog
 * opened by WeiboLogin is dismissed either way.
 */
package com.lenovo.lsf.lenovoid.userauth.login;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.AndroidRuntimeException;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.net.ThirdPartyInfo;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

final class WeiboKeyTask extends AsyncTask {
    final WeiboLogin owner;
    
    WeiboKeyTask(WeiboLogin owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Supplies the ThirdPartyInfo that onPostExecute reads on the UI thread.
        return NormalSingleUserAuthHelper.getAccountInfo(this.owner.activity, "sina");
    }

    @Override
    protected final void onPostExecute(Object result) {
        String callback;
        Activity activity;
        ThirdPartyInfo appKeyInfo = (ThirdPartyInfo) result;
        if (appKeyInfo != null) {
            owner.weiboKey = appKeyInfo.getAppkey();
            callback = appKeyInfo.getCallbackurl();
            AccountFacade.getInstance().setAccountValue(this.owner.activity, "DataCache", "weibo_key", owner.weiboKey, null);
            AccountFacade.getInstance().setAccountValue(this.owner.activity, "DataCache", "weibo_callback_url", callback, null);
            Weibo weibo = Weibo.getInstance(owner.weiboKey, callback,
                    "username,direct_messages_read,direct_messages_write,"
                            + "friendships_groups_read,friendships_groups_write,"
                          //增加读去微薄消息权限
                            + "statuses_to_me_read,"
                          //增加关注权限
                            + "follow_app_official_microblog");
            SsoHandler ssoHandler = new SsoHandler(owner.activity, weibo);
            // Any action other than "login", compared case-insensitively, goes to bindActivity,
            // which WeiboLogin.bind sets.
            if ("login".equalsIgnoreCase(owner.action)) {
                owner.loginActivity.setSsoHandler(ssoHandler);
            } else {
                owner.bindActivity.setSsoHandler(ssoHandler);
            }
            // Unlike the cached path in WeiboLogin, authorize is called here without the package
            // name.
            ssoHandler.authorize(new WeiboAuthListener(owner));
        } else {
            activity = this.owner.activity;
            Resources resources = this.owner.activity.getResources();
            Toast.makeText(activity,
                    resources.getString(ResourceUtil.getResourceId
                            (this.owner.activity, "string", "get_appkey_error")),
                    Toast.LENGTH_LONG).show();
        }
        // A dismiss failure, such as IllegalArgumentException for a window no longer attached, is
        // only logged. The dialog reference is cleared either way, so a later run creates a new
        // one.
        if (this.owner.progressDialog != null) {
            try {
                this.owner.progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                callback = "SinaWeibo";
                String msg = e.toString();
                Logger.debug(callback, msg);
            } catch (AndroidRuntimeException e2) {
                callback = "SinaWeibo";
                String msg2 = e2.toString();
                Logger.debug(callback, msg2);
            }
            this.owner.progressDialog = null;
        }
    }
}
