/*
 * Plain holder of the user's account space figures, set field by field through its setters; no
 * value is checked or derived here.
 */
package com.garsavia.lenoteandroidsdk.model;

/**
 * 用户空间信息, filled from the "userInfo" object of a sync or commit reply. Every field stays 0
 * until set.
 */
public class UserInfo {

    private int userType;

    /**
     * totalSpace and usedSpace are stored as given, with no check that used stays within total.
     */
    private double totalSpace;

    private double usedSpace;

    /**
     * Filled from the reply key "limitPerResource".
     */
    private double limitPerNote;

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public double getTotalSpace() {
        return totalSpace;
    }

    public void setTotalSpace(double totalSpace) {
        this.totalSpace = totalSpace;
    }

    public double getUsedSpace() {
        return usedSpace;
    }

    public void setUsedSpace(double usedSpace) {
        this.usedSpace = usedSpace;
    }

    public void setLimitPerNote(double limitPerNote) {
        this.limitPerNote = limitPerNote;
    }
}
