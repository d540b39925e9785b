/*
 * Formats the last sync time for a status label and decides whether enough hours have passed since
 * exit to sync again.
 */
package com.lenovo.peltelio.utils;

import android.content.Context;
import android.widget.TextView;

import com.lenovo.peltelio.model.LeConfigBean;

public class SyncUtils {
    
    private static final float textWidthScale = 0.6f;
    
    private SyncUtils() {
    }
    
    public static void showSyncTime(Context context, TextView tv_login_status,
            LeConfigBean config){
        // The label is blanked when there is no account or no recorded operation time.
        if (config.getAccountId() == null || config.getLastOperateTime() == 0) {
            tv_login_status.setText("");
        } else {
            String synTime = CalendarUtils.getMenuSynTimeSingleLine(context,
                    config.getLastOperateTime());
            tv_login_status.setText(synTime);
        }
    }
    
    public static boolean isTimeToSync(long exitTime,int syncTime){
        // syncTime is in hours; for example, 2 gives 7200000 ms. An exitTime of 0 always returns
        // false. The 60L factors make the arithmetic long, so large hour counts cannot overflow an
        // int.
        return exitTime != 0
                && (System.currentTimeMillis() - exitTime >= syncTime * 60L * 60L * 1000L);
    }
}
