// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.sso.SsoHandler). Weibo sign-in is not
// available in this build: authorize reports an error to the listener; nothing is ever authorized.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;

public class SsoHandler {
    private final Activity activity;
    private final Weibo weibo;

    public SsoHandler(Activity activity, Weibo weibo) {
        this.activity = activity;
        this.weibo = weibo;
    }

    public void authorize(WeiboAuthListener listener) {
        authorize(listener, null);
    }

    /**
     * The Weibo SDK instead starts SSO through the Weibo app, falling back to its web dialog.
     */
    public void authorize(WeiboAuthListener listener, String packageName) {
        if (listener != null) {
            listener.onError(new WeiboDialogError("Weibo sign-in is not available", -1, null));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // no authorization is ever started, so there is no result to deliver
    }
}
