/*
 * Resolves resource names to ids with Resources.getIdentifier against the host package. The result
 * is 0 when no resource matches.
 */
package com.lenovo.lsf.lenovoid.util;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the host application's package.
 */
public final class ResourceUtil {
    private static final String PREFIX = "com_lenovo_lsf_";

    private ResourceUtil() {
    }

    /**
     * Names of every type except "id" carry the prefix com_lenovo_lsf_.
     */
    public static int getResourceId(Context context, String type, String name) {
        // For example, type "layout" with name "login" looks up com_lenovo_lsf_login, while type
        // "id" keeps the name unchanged.
        if (!"id".equals(type)) {
            name = PREFIX + name;
        }
        return getResourceIdNoPrefix(context, type, name);
    }

    public static int getResourceIdNoPrefix(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
