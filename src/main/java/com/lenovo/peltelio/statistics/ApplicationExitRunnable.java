/*
 * Reports an application-exit event (opt 1 plus the current time) to the cloud software collector.
 * If building or sending the payload fails, it is cached under code 2 so the upload runnable can
 * retry it.
 */
package com.lenovo.peltelio.statistics;

import com.garsavia.lenoteandroidsdk.GarsaViaCloudManage;
import com.lenovo.peltelio.utils.LECollection;
import com.peltelio.log.SuperLog;

import org.json.JSONObject;

public class ApplicationExitRunnable extends BaseStatistics {

	@Override
	public void run() {
		
		JSONObject opt = new JSONObject();
		try {
			opt.put("opt", 1);
			opt.put("dateTime", System.currentTimeMillis());
			
			String t = getToken();
			GarsaViaCloudManage lnm = GarsaViaCloudManage.getInstance(t,LECollection.getCollectionString());
	    	lnm.collectSoftware(opt);
	    } catch (final Exception e) {
	    	SuperLog.e("sn", AppMonitor.class, null, e);
	    	cacheStatisticsData(2, opt);
	    }
		
	}

}
