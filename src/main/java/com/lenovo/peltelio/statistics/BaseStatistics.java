/*
 * Common base for the statistics runnables. It supplies the account token for cloud calls and a
 * fallback that saves a failed payload for a later resend.
 */
package com.lenovo.peltelio.statistics;

import android.content.ContentValues;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.LeConfigBean;
import com.peltelio.log.SuperLog;

import org.json.JSONObject;

public abstract class BaseStatistics implements Runnable {

	/**
	 * Returns an empty string, never null, when there is no config or no token.
	 */
	public static String getToken(){
		LeConfigBean configBean = LeApp.getInstance().getLeConfig();
		String token = "";
		if (configBean == null) {
			return token;
		}
		token = configBean.getToken();
		if (token == null) {
			return "";
		}
		return token;
	}
	
	/**
	 * url is a route code read back by the upload runnable (1 device, 2 software, 3 statistics).
	 * Storage errors are only logged, and the payload is dropped.
	 */
	protected void cacheStatisticsData(int url ,JSONObject info){
		try {
			ContentValues values = new ContentValues();
			values.put("info", info.toString());
			values.put("url", url);
			DataManager.getInstance(LeApp.getInstance()).insertOrUpdateStatistics(values);
		} catch (Exception e) {
	    	SuperLog.e("sn", this,null, e);
	    }
	}
}
