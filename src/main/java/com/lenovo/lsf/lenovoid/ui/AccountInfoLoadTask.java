/*
 * Loads the third-party bind list for the activity's current account and mirrors it into the
 * activity's qq and sina rows. onPreExecute runs first on the UI thread: it reads the cached
 * TgtData value and puts both rows into a disabled, unbound, loading state. doInBackground sends
 * that value to the server. onPostExecute re-enables the rows and either marks the listed
 * platforms as bound or shows a failure hint. The task writes isBindStatusLoaded, qqTid and
 * sinaTid straight into the activity's fields, so the activity and this task share that state.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.account.AccountFacade;
import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.net.ThirdBindInfo;
import com.lenovo.lsf.lenovoid.net.ThirdBindList;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

import java.util.List;

final class AccountInfoLoadTask extends AsyncTask {
    /**
     * Assigned in onPreExecute, which AsyncTask runs before doInBackground reads it; it is null
     * until execute is called.
     */
    private String tgtData;
    final AccountInfoActivity activity;

    AccountInfoLoadTask(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The result may be null or may carry an error; onPostExecute treats both as a failed
        // load.
        ThirdBindList thirdBindList = LenovoIdServerApi.getBindThirdList(activity, tgtData);
        return thirdBindList;
    }

    @Override
    protected void onPostExecute(Object result) {
        ThirdBindList extratThirdBindList = (ThirdBindList) result;
        // clearBindStatusTask is called and both rows are re-enabled before the result is
        // examined, so the rows become usable again on success and on failure alike.
        AccountInfoActivity.clearBindStatusTask(activity);
        AccountInfoActivity.updateQqStateEnabled(activity, true);
        AccountInfoActivity.updateSinaStateEnabled(activity, true);
        if (extratThirdBindList != null && extratThirdBindList.error == null) {
            if (extratThirdBindList.bindInfos != null) {
                activity.isBindStatusLoaded = true;

                // Both rows are reset to unbound before the loop, so a platform missing from the
                // list stays unbound. An empty list leaves both rows unbound, yet the status still
                // counts as loaded.
                AccountInfoActivity.updateQqBindState(activity, false);
                AccountInfoActivity.updateSinaBindState(activity, false);
                for (ThirdBindInfo tg : (List<ThirdBindInfo>) extratThirdBindList.bindInfos) {
                    // Matching is by substring and "qq" is tested first, so a platform string
                    // containing both words only sets the qq row. A later entry for the same
                    // platform overwrites the tid stored earlier.
                    if (tg.getPlatform().contains("qq")) {
                        activity.qqTid = tg.getTid();
                        AccountInfoActivity.updateQqBindState(activity, true);
                        Logger.debug("AccountInfoActivity", "tid_qqsns = " + activity.qqTid);
                    } else if (tg.getPlatform().contains("sina")) {
                        activity.sinaTid = tg.getTid();
                        AccountInfoActivity.updateSinaBindState(activity, true);
                        Logger.debug("AccountInfoActivity", "tid_sina = " + activity.sinaTid);
                    }
                }
            } else {
                // A response without an error but also without a bind list is handled like a
                // failed request: the status stays unloaded and both rows show the failure hint.
                activity.isBindStatusLoaded = false;

                AccountInfoActivity.updateQqBindState(activity, false);
                AccountInfoActivity.updateSinaBindState(activity, false);
                activity.sinaAccountState.setHintText(activity.getString(ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_getting_failure")));
                activity.qqAccountState.setHintText(activity.getString(ResourceUtil.getResourceIdNoPrefix(activity,
                        "string", "com_lenovo_lsf_string_getting_failure")));
            }
        } else {

            // Reached when the result is null or carries an error.
            activity.isBindStatusLoaded = false;

            AccountInfoActivity.updateQqBindState(activity, false);
            AccountInfoActivity.updateSinaBindState(activity, false);
            activity.sinaAccountState.setHintText(activity.getString(ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_getting_failure")));
            activity.qqAccountState.setHintText(activity.getString(ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_getting_failure")));
        }

    }

    @Override
    protected void onPreExecute() {
        // The value is keyed by the activity's currentAccount and is read here, on the UI thread,
        // before the background step starts.
        tgtData = AccountFacade.getInstance().getCachedValue(activity,
                "TgtData", activity.currentAccount);
        // Both rows stay disabled, with unbound icons and a loading hint, until onPostExecute
        // replaces them.
        AccountInfoActivity.updateQqStateEnabled(activity, false);
        AccountInfoActivity.updateSinaStateEnabled(activity, false);
        activity.sinaAccountState.setIconResource(ResourceUtil.getResourceIdNoPrefix(activity, "drawable", "com_lenovo_lsf_sina_icon_unbind"));
        activity.qqAccountState.setIconResource(ResourceUtil.getResourceIdNoPrefix(activity, "drawable", "com_lenovo_lsf_qq_icon_unbind"));
        activity.sinaAccountState.setHintText(activity.getString(ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_getting")));
        activity.qqAccountState.setHintText(activity.getString(ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_getting")));
    }
}
