/*
 * Maps resource names to ids with Resources.getIdentifier in the host package, giving 0 when the
 * name is not found.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the host application's package.
 */
public class ResourceProxy {
    private static final String PREFIX = "com_lenovo_lsf_";

    private ResourceProxy() {
    }

    /**
     * Names of every type except "id" carry the prefix com_lenovo_lsf_.
     */
    public static int getIdentifier(Context context, String type, String name) {
        // For example, type "drawable" with name "logo" resolves com_lenovo_lsf_logo, while
        // getResource takes the name exactly as given.
        if (!"id".equals(type)) {
            name = PREFIX + name;
        }
        return getResource(context, type, name);
    }

    public static int getResource(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
