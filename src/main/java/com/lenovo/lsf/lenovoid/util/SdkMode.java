/*
 * Delegates the standalone check entirely to LenovoUtil.isSelfPackage for the given context.
 */
package com.lenovo.lsf.lenovoid.util;

import android.content.Context;

/**
 * Whether the code runs inside the standalone Lenovo account app or as an SDK in another app.
 */
public final class SdkMode {
    private SdkMode() {
    }

    public static boolean isStandalone(Context context) {
        return LenovoUtil.isSelfPackage(context);
    }
}
