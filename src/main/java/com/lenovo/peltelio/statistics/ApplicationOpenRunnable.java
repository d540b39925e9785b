/*
 * Reports an application-open event (opt 0 plus the current time) through collectSoftware. On any
 * exception the same JSON is stored locally under code 2, which UploadCacheStatisticsDataRunnable
 * later replays through collectSoftware.
 */
package com.lenovo.peltelio.statistics;

import com.garsavia.lenoteandroidsdk.GarsaViaCloudManage;
import com.lenovo.peltelio.utils.LECollection;
import com.peltelio.log.SuperLog;

import org.json.JSONObject;

public class ApplicationOpenRunnable extends BaseStatistics {

    @Override
    public void run() {

        JSONObject opt = new JSONObject();
        try {
            opt.put("opt", 0);
            opt.put("dateTime", System.currentTimeMillis());

            String t = getToken();
            GarsaViaCloudManage lnm = GarsaViaCloudManage.getInstance(t, LECollection.getCollectionString());
            lnm.collectSoftware(opt);
        } catch (final Exception e) {
            SuperLog.e("sn", AppMonitor.class, null, e);
            cacheStatisticsData(2, opt);
        }


    }

}
