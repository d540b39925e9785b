/*
 * All getters share createId, so ids of every kind have the same form and come from the same
 * random source; the separate names only mark which kind of row an id is meant for.
 */
package com.lenovo.peltelio.utils;

import java.util.UUID;

/**
 * Creates the local ids of the stored rows: random UUID strings, 36 characters long.
 */
public class IdCreateUtils {
    private IdCreateUtils() {
    }

    public static String getNoteId() {
        return createId();
    }

    public static String getResourceId() {
        return createId();
    }

    public static String getCategoryId() {
        return createId();
    }

    public static String getTagId() {
        return createId();
    }

    public static String getMixId() {
        return createId();
    }

    public static String getTemplateId() {
        return createId();
    }

    public static String getPluginId() {
        return createId();
    }

    public static String getConfigId() {
        return createId();
    }

    /**
     * @return a random 32-digit hex code, put in front of the resource id in thumbnail urls
     */
    public static String generateConfuseCode() {
        // A new UUID is taken on each call, so two calls give different codes.
        return createId().replace("-", "");
    }

    private static String createId() {
        return UUID.randomUUID().toString();
    }
}
