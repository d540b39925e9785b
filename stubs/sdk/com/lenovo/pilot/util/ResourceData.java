/*
 * Stand-in for the object-store client's upload item (com.lenovo.pilot.util.ResourceData), which
 * cannot be had: the key to store under and the local file that holds the bytes.
 */
package com.lenovo.pilot.util;

public class ResourceData {
    private final String key;
    private final String localPath;
    private final long size;
    private final Object userData;

    public ResourceData(String key, String localPath, long size, Object userData) {
        this.key = key;
        this.localPath = localPath;
        this.size = size;
        this.userData = userData;
    }

    public String getKey() {
        return key;
    }

    public String getLocalPath() {
        return localPath;
    }
}
