/*
 * Read-only holder of one picker row: its type, icon resource, name, build time, size and whether
 * it is chosen, all read through getters.
 */
package com.lenovo.peltelio.model;

/**
 * One row of the file picker list: a file or folder, or the "back" row when the type is 0.
 */
public class FileInfoBean {

    private int type;
    private int icon;
    private String name;
    private String buildTime;
    private long size;
    private boolean choose;

    /**
     * 0 for the "back" row; FileManagerAdapter allows the types 0..2.
     */
    public int getType() {
        return type;
    }

    /**
     * Drawable resource id of the row's icon.
     */
    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public long getSize() {
        return size;
    }

    public boolean isChoose() {
        return choose;
    }

}
