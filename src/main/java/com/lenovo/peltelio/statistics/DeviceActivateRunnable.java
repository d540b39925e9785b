/*
 * Reports a device activation (opt 1 plus the current time) through collectDevice. On failure the
 * payload is cached under code 1, so the upload runnable resends it through collectDevice.
 */
package com.lenovo.peltelio.statistics;

import com.garsavia.lenoteandroidsdk.GarsaViaCloudManage;
import com.lenovo.peltelio.utils.LECollection;
import com.peltelio.log.SuperLog;

import org.json.JSONObject;

public class DeviceActivateRunnable extends BaseStatistics {

	@Override
	public void run() {
		
		JSONObject opt = new JSONObject();
		try {
			opt.put("opt", 1);
			opt.put("dateTime", System.currentTimeMillis());
			
			String t = getToken();
			GarsaViaCloudManage lnm = GarsaViaCloudManage.getInstance(t, LECollection.getCollectionString());
	    	lnm.collectDevice(opt);
	    } catch (final Exception e) {
	    	SuperLog.e("sn", AppMonitor.class, null, e);
	    	cacheStatisticsData(1, opt);
	    }
		
	}

}
