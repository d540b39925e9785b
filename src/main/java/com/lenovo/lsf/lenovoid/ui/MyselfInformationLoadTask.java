/*
 * Builds the user-information URL off the UI thread through buildUserInfoUrl, then loads it into
 * the activity's WebView on completion.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

final class MyselfInformationLoadTask extends AsyncTask
{
    final MyselfInformationActivity activity;

    private MyselfInformationLoadTask(MyselfInformationActivity activity)
    {
        this.activity = activity;
    }

    MyselfInformationLoadTask(MyselfInformationActivity activity, byte unused) {
        this(activity);
    }

    protected final Object doInBackground(Object[] params) {
        return MyselfInformationActivity.buildUserInfoUrl(activity);
    }

    protected final void onPostExecute(Object result) {
        String str = (String)result;
        // A null URL leaves the WebView as it was.
        if (str != null)
            activity.webView.loadUrl(str);
    }

    protected final void onPreExecute() {
    }
}
