/*
 * Writes one config bean to storage through the data manager's insert-or-update call.
 */
package com.lenovo.peltelio.sync.handle;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.model.LeConfigBean;

public class ConfigHandler {
    public void saveConfig(LeConfigBean paramConfig){
        DataManager.getInstance(LeApp.getInstance()).insertOrUpdateConfigData(paramConfig);
    }
}
