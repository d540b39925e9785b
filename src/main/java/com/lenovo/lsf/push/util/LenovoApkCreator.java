/*
 * Returns the folder for pushed apk downloads on external storage and creates it on first use.
 */
package com.lenovo.lsf.push.util;

import android.content.Context;
import android.os.Environment;

import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;

import java.io.File;

/**
 * Prepares the folder into which pushed apks are downloaded (the one AppInstallService clears).
 */
public final class LenovoApkCreator {
    public static final String APK_DIR = "/LSF_PUSH/";

    private LenovoApkCreator() {
    }

    public static File create(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory() + APK_DIR);
        // A failed mkdirs is only logged and the File is still returned, so callers must allow for
        // a folder that does not exist.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.log(context, LogLevel.ERROR, "LenovoApkCreator.create", "cannot create " + dir);
        }
        return dir;
    }
}
