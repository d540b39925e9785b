/*
 * IUiListener for the QQ login flow. onComplete reads the JSON response and, together with the
 * owning QqLogin's key, bind parameter and extra fields, builds the intent for the binding screen.
 */
package com.lenovo.lsf.lenovoid.userauth.login;

import android.content.Intent;

import com.lenovo.lsf.lenovoid.ui.AccountBindingActivity;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Receives the QQ SDK login result. A completed login hands the QQ openid and access token to
 * AccountBindingActivity (request code 8), which links them with a Lenovo account the same way
 * as after the web third-party login; errors and cancel are only logged.
 */
class LoginListenerBase implements IUiListener {
    private final QqLogin login;

    LoginListenerBase(QqLogin login, byte unused) {
        this.login = login;
    }

    @Override
    public void onComplete(JSONObject response) {
        Logger.info("LenovoID_QQSSO", "doComplete::" + response);
        // optString with a null fallback gives null for a missing key, so a response without
        // openid or access_token starts nothing and is dropped after the log line.
        String openId = response.optString("openid", null);
        String accessToken = response.optString("access_token", null);
        if (openId == null || accessToken == null) {
            return;
        }
        Intent intent = new Intent(login.activity, AccountBindingActivity.class);
        intent.putExtra("appkey", login.qqKey);
        intent.putExtra("accesstoken", accessToken);
        intent.putExtra("tid", openId);
        intent.putExtra("name", "qqsns");
        intent.putExtra("email", login.bindParam);
        // existed is "1" when a bind parameter was given and "0" otherwise; the same parameter
        // goes out as the email extra.
        intent.putExtra("existed", login.bindParam != null ? "1" : "0");
        intent.putExtra("rid", login.extraOne);
        intent.putExtra("appPackageName", login.extraTwo);
        intent.putExtra("appSign", login.extraThree);
        // The binding result comes back to login.activity's onActivityResult under request code 8.
        login.activity.startActivityForResult(intent, 8);
    }

    @Override
    public void onError(UiError e) {
        Logger.info("LenovoID_QQSSO", "onError::" + e.errorCode + e.errorDetail + e.errorMessage);
    }

    @Override
    public void onCancel() {
        Logger.info("LenovoID_QQSSO", "onCancel");
    }
}
