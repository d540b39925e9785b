/*
 * Mutable holder of one entry in ThirdBindList.bindInfos; both fields stay null until their
 * setters run, and the final accessors cannot be overridden.
 */
package com.lenovo.lsf.lenovoid.net;

/**
 * One bound third-party account: the platform name ("qqsns" or "sina") and its tid.
 */
public final class ThirdBindInfo {
    private String platform;
    private String tid;

    public final String getPlatform() {
        return platform;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final String getTid() {
        return tid;
    }

    public final void setTid(String tid) {
        this.tid = tid;
    }
}
