/*
 * Starts a Sina Weibo login or bind. The activity must be a PsLoginActivity for login or a
 * BindThirdActivity for bind, since it is cast accordingly. authorizeWeibo uses the app key and
 * callback URL cached in the DataCache store when the key is present. Otherwise it shows a
 * progress dialog and lets WeiboKeyTask fetch and cache them and complete the same steps. Either
 * path gives the chosen activity the SsoHandler and then authorizes with a WeiboAuthListener.
 */
package com.lenovo.lsf.lenovoid.userauth.login;

import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.ui.BindThirdActivity;
import com.lenovo.lsf.lenovoid.ui.PsLoginActivity;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

public final class WeiboLogin extends LoginTask {
    Activity activity;
    String action;
    ProgressDialog progressDialog;
    String extraOne;
    String extraTwo;
    String extraThree;
    String bindParam;
    String weiboKey;
    PsLoginActivity loginActivity;
    BindThirdActivity bindActivity;

    public WeiboLogin(Activity activity, String serviceName, String supportDownload,
            String appId) {
        this.activity = activity;
        this.extraOne = serviceName;
        this.extraTwo = supportDownload;
        this.extraThree = appId;
    }
    
    public final void login() {
        // Throws ClassCastException if the activity is not a PsLoginActivity; loginActivity is
        // read later when action is "login".
        this.loginActivity = (PsLoginActivity) this.activity;
        this.action = "login";
        authorizeWeibo();
    }
    
    public final void bind(String token) {
        // Throws ClassCastException if the activity is not a BindThirdActivity; any action other
        // than "login" routes the SsoHandler here.
        this.bindActivity = (BindThirdActivity) this.activity;
        this.bindParam = token;
        this.action = "bind";
        authorizeWeibo();
    }
    
    private void authorizeWeibo() {
        Context context = this.activity;
        this.weiboKey = AccountFacade.getInstance().getAccountValue((Context)context, "DataCache", "weibo_key", (Account)((Object)null));
        // The key alone decides the path; the callback URL is read only when a key is cached.
        if (this.weiboKey == null) {
            this.progressDialog = new ProgressDialog(this.activity);
            PsLoginActivity.showSafeDialog(this.activity, this.progressDialog,
                    this.activity.getResources().getString(
                            ResourceUtil.getResourceId(this.activity, "string", "get_appkey_progress")));
            new WeiboKeyTask(this).execute(new Void[0]);
        } else {
            context = this.activity;
            String callbackUrl = AccountFacade.getInstance().getAccountValue((Context)context, "DataCache", "weibo_callback_url", (Account)((Object)null));
            Weibo oAuth = Weibo.getInstance(this.weiboKey, callbackUrl,
                    "username,direct_messages_read,direct_messages_write,"
                            + "friendships_groups_read,friendships_groups_write,"
                            //增加读去微薄消息权限
                            + "statuses_to_me_read,"
                            //增加关注权限
                            + "follow_app_official_microblog");
            SsoHandler ssoHandler = new SsoHandler(this.activity, oAuth);
            // The action set by login or bind picks which activity receives the handler before
            // authorize starts.
            if ("login".equalsIgnoreCase(this.action)) {
                this.loginActivity.setSsoHandler(ssoHandler);
            } else {
                this.bindActivity.setSsoHandler(ssoHandler);
            }
            ssoHandler.authorize(new WeiboAuthListener(this), this.activity.getPackageName());
        }
    }
}
