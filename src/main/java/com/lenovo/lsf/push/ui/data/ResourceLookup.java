/*
 * Looks up a host resource by name and type, and turns an unknown resource or a lookup exception
 * into 0.
 */
package com.lenovo.lsf.push.ui.data;

import android.content.Context;

/**
 * Finds a resource of the host package by name, since the SDK has no R class of its own.
 */
public final class ResourceLookup {

    private ResourceLookup() {
    }

    /** The resource id, or 0 when the package has no such resource. */
    public static int getIdentifier(Context context, String pkg, String type, String name) {
        try {
            // Resources.getIdentifier returns 0 for an unknown name; the catch maps any runtime
            // exception to the same 0.
            return context.getResources().getIdentifier(name, type, pkg);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
