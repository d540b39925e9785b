// Stand-in for the Tencent QQ Android SDK (com.tencent.tauth.Tencent). QQ sign-in is not available in
// this build: there is never a session, and login reports an error to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    /**
     * The QQ SDK instead opens QQ authorization and reports the outcome to the listener
     * afterwards.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ sign-in is not available", null));
        }
        return -1;
    }

    public void logout(Context context) {
    }
}
