/*
 * Base broadcast receiver with an empty onReceive, plus static helpers that compare a package name
 * with the caller's own package and read another package's version name.
 */
package com.lenovo.lsf.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.Logger;

public class PushReceiverAware extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * Exact, case-sensitive match against the context's own package; a null argument yields false
     * rather than an exception.
     */
    public static boolean isCurrentPackage(Context context, String packageName) {
        return (context.getPackageName().equals(packageName));
    }
    
    public static String getLsfVersion(Context context) {
        String result = "";
        try {
            // Any lookup failure, for example the package not being installed, is logged and
            // leaves the empty string as the result.
            result = context.getPackageManager().getPackageInfo("com.lenovo.lsf.device",
                    16384).versionName;
        } catch (Exception e) {
            Logger.log(context, LogLevel.INFO, "PushReceiverAware.getLsfVersion", "Error = " + e);
        }

        return result;
    }

}
