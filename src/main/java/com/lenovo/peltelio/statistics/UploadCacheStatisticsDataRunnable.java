/*
 * Replays statistics payloads cached by the other runnables once the application reports that it
 * has finished initializing. Each cached row's url code picks the collector: 1 device, 2 software,
 * 3 statistics. A row is deleted only after its send succeeds, so failed rows stay for the next
 * run.
 */
package com.lenovo.peltelio.statistics;

import android.database.Cursor;

import com.garsavia.lenoteandroidsdk.GarsaViaCloudManage;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.utils.LECollection;
import com.peltelio.log.SuperLog;

import org.json.JSONObject;

public class UploadCacheStatisticsDataRunnable extends BaseStatistics {

	@Override
	public void run() {
		
		//等待初始化完毕
		while(true){
			// Polls every 100 ms. An interrupt is only logged, and the wait continues.
			if(LeApp.getInstance().isFinishInitialize()){
		        break;
			} else {
			    try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					SuperLog.e("sn", this, null, e);
				}
			}
		}
		
		Cursor c = DataManager.getInstance(LeApp.getInstance()).getStatisticsData();
		if (c != null) {
			String t = getToken();
			// One client built with the current token serves every row in the cursor.
			GarsaViaCloudManage lnm = GarsaViaCloudManage.getInstance(t, LECollection.getCollectionString());
			
			while (c.moveToNext()) {
				int id = c.getInt(c.getColumnIndex("_id"));
				String value = c.getString(c.getColumnIndex("info"));
				int url = c.getInt(c.getColumnIndex("url"));
				switch (url) {
				case 1:
					try {
						lnm.collectDevice(new JSONObject(value));
						DataManager.getInstance(LeApp.getInstance()).deleteStatisticsData(id);
					} catch (final Exception e) {
				    	SuperLog.e("sn", this, null, e);
				    }
					break;
				case 2:
					try {
						lnm.collectSoftware(new JSONObject(value));
						DataManager.getInstance(LeApp.getInstance()).deleteStatisticsData(id);
					} catch (final Exception e) {
				    	SuperLog.e("sn", this, null, e);
				    }
					break;
				case 3:
					try {
						lnm.collectStatistics(new JSONObject(value));
						DataManager.getInstance(LeApp.getInstance()).deleteStatisticsData(id);
					} catch (final Exception e) {
				    	SuperLog.e("sn", this, null, e);
				    }
					break;

				// Rows with an unknown code are neither sent nor deleted.
				default:
					break;
				}

			}
			c.close();
		}
	
		
	}

}
