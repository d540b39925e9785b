/*
 * Holds two static flags that are changed only under the class lock. init acts once per process,
 * while setup can change the choice at any time and also stops a later init from overriding it.
 */
package com.lenovo.lsf.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Process-wide setup of the push SDK: whether DEBUG lines are logged. The first init turns them on
 * for a debuggable build; setup sets the choice explicitly.
 */
public final class PushApplication {
    private static boolean initialized = false;
    private static boolean debugEnabled = false;

    private PushApplication() {
    }

    public static synchronized void init(Context context) {
        // A null context leaves the state untouched, so a later call can still initialise.
        if (!initialized && context != null) {
            initialized = true;
            ApplicationInfo info = context.getApplicationInfo();
            // For example, a build without FLAG_DEBUGGABLE, or a null ApplicationInfo, leaves
            // debug logging off.
            debugEnabled = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static synchronized void setup(Context context, boolean debug) {
        initialized = true;
        debugEnabled = debug;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
