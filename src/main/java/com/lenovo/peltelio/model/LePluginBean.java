/*
 * Keeps the fields of one plugin row in memory with plain getters and setters and no logic of its
 * own. The id comes from IdCreateUtils.getPluginId only when the constructor is asked for one;
 * otherwise it stays unset until setId. The class has no method that converts to or from a
 * database row, so mapping columns to these fields happens outside it.
 */
package com.lenovo.peltelio.model;

import com.lenovo.peltelio.utils.IdCreateUtils;

/**
 * Plugin row of the shared le_plugin table: an app package the note app downloads and installs.
 */
public class LePluginBean {

    private String _id;
    private String name;
    private String appKey;
    private int appVercode;
    private String channel;
    private String packageName;
    private String fileName;
    /**
     * size, downloadSize and downloadTime are longs, so values beyond the int limit of about 2.1
     * billion fit without overflow.
     */
    private long size;
    private long downloadSize;
    private long downloadTime;
    /**
     * state and uninstallable are plain ints with no range check here; any value passed to their
     * setters is kept as given.
     */
    private int state;
    private int uninstallable;

    /**
     * With createId false the id stays null until it is set.
     */
    public LePluginBean(boolean createId) {
        if (createId) {
            _id = IdCreateUtils.getPluginId();
        }
    }

    public String getId() {
        return _id;
    }

    public void setId(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getAppVercode() {
        return appVercode;
    }

    public void setAppVercode(int appVercode) {
        this.appVercode = appVercode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUninstallable(int uninstallable) {
        this.uninstallable = uninstallable;
    }

}
