package com.lenovo.peltelio.utils;

import android.content.Context;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeConfigBean;

/**
 * The gesture-password store. The pattern is kept in the current LeConfigBean (passLocal, with
 * passEnable turning the lock on) and saved with it in the le_config table.
 */
public class LockPatternUtils {

    private final Context mContext;

    public LockPatternUtils(Context context) {
        mContext = context;
    }

    /**
     * Removes the stored pattern and turns the lock off, in the current config and in the
     * database.
     */
    public void clearLock() {
        LeConfigBean config = LeApp.getInstance().getLeConfig();
        config.setPassEnable(false);
        config.setPassLocal(null);
        LeDB.getInstance(mContext).insertOrUpdateConfigData(config);
    }
}
