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
    private String tgtData;
    final AccountInfoActivity activity;

    AccountInfoLoadTask(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        ThirdBindList thirdBindList = LenovoIdServerApi.getBindThirdList(activity, tgtData);
        return thirdBindList;
    }

    @Override
    protected void onPostExecute(Object result) {
        ThirdBindList extratThirdBindList = (ThirdBindList) result;
        activity.setVisibility();
        activity.handleQqClickable(true);
        activity.handleSinaClickable(true);
        if (extratThirdBindList != null && extratThirdBindList.error == null) {
            if (extratThirdBindList.bindList != null) {
                activity.isQqBindInProgress = true;

                activity.tidSetting(false);
                activity.phoneTidSetting(false);
                for (ThirdBindInfo tg : (List<ThirdBindInfo>) extratThirdBindList.bindList) {
                    if (tg.getTpid().contains("qq")) {
                        activity.tid_qqsns = tg.getTid();
                        activity.tidSetting(true);
                        Logger.debug("AccountInfoActivity", "tid_qqsns = " + activity.tid_qqsns);
                    } else if (tg.getTpid().contains("sina")) {
                        activity.tid_sina = tg.getTid();
                        activity.phoneTidSetting(true);
                        Logger.debug("AccountInfoActivity", "tid_sina = " + activity.tid_sina);
                    }
                }
            } else {
                activity.isQqBindInProgress = false;

                activity.tidSetting(false);
                activity.phoneTidSetting(false);
                activity.sinaAccountState.setHintText(activity.getString(ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_getting_failure")));
                activity.qqAccountState.setHintText(activity.getString(ResourceUtil.getResourceIdNoPrefix(activity,
                        "string", "com_lenovo_lsf_string_getting_failure")));
            }
        } else {

            activity.isQqBindInProgress = false;

            activity.tidSetting(false);
            activity.phoneTidSetting(false);
            activity.sinaAccountState.setHintText(activity.getString(ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_getting_failure")));
            activity.qqAccountState.setHintText(activity.getString(ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_getting_failure")));
        }

    }

    @Override
    protected void onPreExecute() {
        tgtData = AccountFacade.getInstance().getCachedValue(activity,
                "TgtData", activity.currentAccount);
        activity.handleQqClickable(false);
        activity.handleSinaClickable(false);
        activity.sinaAccountState.setIconResource(ResourceUtil.getResourceIdNoPrefix(activity, "drawable", "com_lenovo_lsf_sina_icon_unbind"));
        activity.qqAccountState.setIconResource(ResourceUtil.getResourceIdNoPrefix(activity, "drawable", "com_lenovo_lsf_qq_icon_unbind"));
        activity.sinaAccountState.setHintText(activity.getString(ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_getting")));
        activity.qqAccountState.setHintText(activity.getString(ResourceUtil.getResourceIdNoPrefix(activity, "string", "com_lenovo_lsf_string_getting")));
    }
}
