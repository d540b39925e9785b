// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.Weibo), which is not available; holds the app key only.
package com.weibo.sdk.android;

public class Weibo {
    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    private Weibo(String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    /**
     * A new object per call, not the SDK's single shared instance.
     */
    public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
        return new Weibo(appKey, redirectUrl, scope);
    }
}
