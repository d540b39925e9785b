/*
 * Wraps another cache item and reuses its relative path, but resolves that path in the thumbnail
 * cache from DataManager. A thumbnail and its source therefore share one file name.
 */
package com.lenovo.peltelio.model;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.cache.AbstractCache;

public class Thumb extends AbstractCacheData {

    private static final long serialVersionUID = -5589966412188561070L;

    private AbstractCacheData cacheData = null;

    public Thumb(AbstractCacheData cacheData) {
        this.cacheData = cacheData;
    }

    @Override
    public String getRelativePath() {
        return cacheData.getRelativePath();
    }

    @Override
    protected AbstractCache getLocalResourceCache() {
        return DataManager.getInstance(LeApp.getInstance()).getThumbCache();
    }

}
