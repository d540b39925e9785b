/*
 * Builds the service-terms URL off the main thread, then hides the activity's progress bar and
 * loads that URL into its web view.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class ServiceProtocolLoadTask extends AsyncTask {
    final ServiceProtocolActivity activity;

    private ServiceProtocolLoadTask(ServiceProtocolActivity serviceProtocolActivity) {
        this.activity = serviceProtocolActivity;
    }

    ServiceProtocolLoadTask(ServiceProtocolActivity serviceProtocolActivity, byte b) {
        this(serviceProtocolActivity);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return ServiceProtocolActivity.buildServiceTermsUrl(this.activity);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String str = (String) obj;
        // 8 is View.GONE, so the bar also gives up its layout space.
        this.activity.findViewById(ResourceUtil.getResourceIdNoPrefix(this.activity, "id", "progressbar")).setVisibility(8);
        this.activity.webView.loadUrl(str);
    }
}
