/*
 * Sends at most one daily snapshot of local note, category, tag and resource counts, and only for
 * users who are not logged in. The run stops early when the user is logged in, when less than a
 * day has passed since the last report, when nothing changed since then, or when all four counts
 * are zero. A failed send caches the payload under code 3.
 */
package com.lenovo.peltelio.statistics;

import android.text.TextUtils;

import com.garsavia.lenoteandroidsdk.GarsaViaCloudManage;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.utils.Constants;
import com.lenovo.peltelio.utils.LECollection;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.peltelio.log.SuperLog;

import org.json.JSONObject;

public class OfflineDateCountRunnable extends BaseStatistics {

	@Override
	public void run() {
		
		long nowTime = System.currentTimeMillis();
		long lastModifyTime = DataManager.getInstance(LeApp.getInstance()).getNoteLastUpdateTime();
		long lastStatisTime = ReadPreferences.getInstance(LeApp.getInstance()).getLastStatisticsTime();
		
		if(isLogin()){
			//如果登录状态下，无条件退出
			return;
		}
		
		// 86400000 ms is 24 hours. For example, a report saved at 10:00 blocks every run until
		// 10:00 the next day.
		if(nowTime - lastStatisTime < 86400000L){
			return;
		}
		
		if(lastModifyTime <= lastStatisTime){
			//在最后一次统计之后没有任何修改，因此无需统计
			return;
		} else {
			// The report time is saved here, before counting and sending. A later early return or
			// a failed send therefore still holds off the next attempt for a full day.
			ReadPreferences.getInstance(LeApp.getInstance()).setLastStatisticsTime(nowTime);
		}
		
		DataManager dm = DataManager.getInstance(LeApp.getInstance());
		
		int noteCount = dm.getNormalNoteCount();
		int categoryCount = dm.getNormalCategoryCount();
		int tagCount = dm.getNormalTagCount();
		int resourceCount = dm.getNormalResourceCount();
		
		if ((noteCount == 0) && (categoryCount == 0) && (tagCount == 0) && (resourceCount == 0)){
			
			//如果没有任何数据，则不用统计
			return;
		}
		
		JSONObject opt = new JSONObject();
		try {
			opt.put("noteCount", noteCount);
			opt.put("categoryCount", categoryCount);
			opt.put("tagCount", tagCount);
			opt.put("resourceCount", resourceCount);
			opt.put("dateTime", nowTime);
			
			// Sent with an empty token, which matches the logged-out case this path is limited to.
			GarsaViaCloudManage lnc = GarsaViaCloudManage.getInstance("",LECollection.getCollectionString());
			lnc.collectStatistics(opt);
	    } catch (final Exception e) {
	    	SuperLog.e("sn", this, null, e);
	    	cacheStatisticsData(3, opt);
	    }
	}
	
	/**
	 * Logged in means a non-empty account ID that differs from the default account ID.
	 */
	private boolean isLogin(){
		LeConfigBean config = LeApp.getInstance().getLeConfig();
		if (config != null) {
			String accountId = config.getAccountId();
			if (!TextUtils.isEmpty(accountId)
					&& !new String(Constants.DEFAULT_ACCOUNT_ID).equals(accountId)) {
				return true;
			}
		}
		return false;
	}
	

}
