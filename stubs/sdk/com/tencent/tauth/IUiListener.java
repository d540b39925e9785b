// Stand-in for the Tencent QQ Android SDK (com.tencent.tauth.IUiListener): login callbacks.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
    void onComplete(JSONObject response);

    void onError(UiError e);

    void onCancel();
}
