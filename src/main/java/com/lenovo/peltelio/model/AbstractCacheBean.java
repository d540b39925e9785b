/*
 * Base for row beans that also own files: subclasses supply the save directory name, the directory
 * and the absolute path, and getUserDirectory gives the current account id that forms a path level
 * under ROOT_PATH.
 */
package com.lenovo.peltelio.model;

import android.os.Environment;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.cache.AbstractCache;

import java.io.File;

/**
 * Row bean that also keeps files of its own under ROOT_PATH/<account id>/<save directory name>.
 */
public abstract class AbstractCacheBean extends AbstractBean {

    /**
     * The app's root folder on external storage, the same one the AbstractCache subclasses use;
     * resolved once, when the class is first loaded.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + AbstractCache.STORAGE_ROOT;

    /**
     * The current account id, so each account keeps its files apart.
     */
    public String getUserDirectory() {
        // Read again on every call, so it follows the account currently configured.
        return LeApp.getInstance().getLeConfig().getAccountId();
    }

    public abstract String getSaveDirectory();

    public abstract String getAbsolutePath();

    public abstract String getSaveDirectoryName();

}
