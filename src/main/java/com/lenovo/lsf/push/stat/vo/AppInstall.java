/*
 * Holds a package name and a message feedback id; no shown code changes them after construction.
 */
package com.lenovo.lsf.push.stat.vo;

/**
 * One app installed through a pushed message: its package and the message's feedback id.
 */
public class AppInstall {
    private String packageName;
    private String messageFBID;

    public AppInstall(String packageName, String messageFBID) {
        this.packageName = packageName;
        this.messageFBID = messageFBID;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMessageFBID() {
        return messageFBID;
    }
}
