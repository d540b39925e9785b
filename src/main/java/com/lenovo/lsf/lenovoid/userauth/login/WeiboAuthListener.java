/*
 * Weibo SDK auth listener tied to a WeiboLogin. onComplete turns the returned bundle into an
 * access token and starts the binding screen. The error, cancel and exception callbacks each show
 * a long toast built from string resources looked up by name, with the SDK's message appended
 * where one exists.
 */
package com.lenovo.lsf.lenovoid.userauth.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.ui.AccountBindingActivity;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

/**
 * Receives the Weibo SSO result. A valid token is handed with the Weibo uid to
 * AccountBindingActivity (request code 8), which links it with a Lenovo account the same way as
 * after the web third-party login; every other outcome ends with a toast.
 */
final class WeiboAuthListener implements com.weibo.sdk.android.WeiboAuthListener {
    final WeiboLogin owner;

    WeiboAuthListener(WeiboLogin owner) {
        this.owner = owner;
    }

    /**
     * Resolves the resource name to an id through ResourceUtil and reads the text from the owner
     * activity's resources.
     */
    private String getString(String name) {
        return owner.activity.getResources().getString(
                ResourceUtil.getResourceId(owner.activity, "string", name));
    }

    private void showToast(String text) {
        Toast.makeText(owner.activity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onComplete(Bundle values) {
        String token = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        String uid = values.getString("uid");
        // Only a missing token is checked; uid and expires_in may still be null and are passed on
        // as they are.
        if (token == null) {
            showToast(getString("sso_sina_auth_error") + getString("get_third_token_fail"));
            return;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken(token, expiresIn);
        // isSessionValid judges the token using the expires_in value given to the constructor; a
        // token it rejects ends with the timeout toast.
        if (!accessToken.isSessionValid()) {
            showToast(getString("sso_sina_auth_error") + getString("third_token_time_out"));
            return;
        }
        Intent intent = new Intent(owner.activity, AccountBindingActivity.class);
        intent.putExtra("appkey", owner.weiboKey);
        intent.putExtra("accesstoken", accessToken.getToken());
        intent.putExtra("tid", uid);
        intent.putExtra("name", "sina");
        intent.putExtra("email", owner.bindParam);
        // existed and email mirror the QQ listener: "1" with the bind parameter, "0" without it.
        intent.putExtra("existed", owner.bindParam != null ? "1" : "0");
        intent.putExtra("rid", owner.extraOne);
        intent.putExtra("appPackageName", owner.extraTwo);
        intent.putExtra("appSign", owner.extraThree);
        owner.activity.startActivityForResult(intent, 8);
    }

    @Override
    public void onError(WeiboDialogError e) {
        showToast(getString("sso_sina_auth_error") + e.getMessage());
    }

    @Override
    public void onCancel() {
        showToast(getString("sso_sina_auth_cancel"));
    }

    @Override
    public void onWeiboException(WeiboException e) {
        showToast(getString("sso_sina_auth_error") + e.getMessage());
    }
}
