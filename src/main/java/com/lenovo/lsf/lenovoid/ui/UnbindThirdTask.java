/*
 * Unbinds a third-party account in the background while a loading dialog is shown, then reports
 * the result in a toast and closes the activity. The caller passes tgtData, tid and tpid as a
 * three-element String array. onPreExecute stores a new ProgressDialog in the activity's
 * progressDialog field, and onPostExecute dismisses that same dialog.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.DialogUtil;

final class UnbindThirdTask extends AsyncTask {
    final BindThirdActivity activity;

    UnbindThirdTask(BindThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        String tgtData = ((String[]) params)[0];
        String tid = ((String[]) params)[1];
        String tpid = ((String[]) params)[2];
        Integer unbind = LenovoIdServerApi.unbindThird(activity, tgtData, tid, tpid);
        return unbind;
    }

    @Override
    protected void onPostExecute(Object result) {
        Integer extractStatus = (Integer) result;
        activity.progressDialog.dismiss();
        // Only status 0 counts as success; any other code shows the failure toast. The activity
        // finishes in both cases.
        if (extractStatus == 0) {
            Toast.makeText(activity,
                activity.getResources().getString(activity.getStringResId("unbind_success")),
                Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity,
                activity.getResources().getString(activity.getStringResId("unbind_failed")),
                Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog = new ProgressDialog(activity);
        DialogUtil.showLoadingDialog(activity, activity.progressDialog,
                activity.getResources().getString(activity.getStringResId("unbind_doing")));
        super.onPreExecute();
    }

}
