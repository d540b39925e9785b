/*
 * Holds four on/off preferences: automatic location, note word statistics, key-press sound, and
 * saving camera files to the SD card. It has no logic beyond getters, setters and a readable
 * toString.
 */
package com.lenovo.peltelio.model;

public class SettingMoreItem {

    private boolean autoLocation = false;

    private boolean statisticsNotesWords = false;

    private boolean keyDownSoundOn = false;

    private boolean fileSaveToSdcardAfterCamera = false;

    /**
     * Leaves all four options false.
     */
    public SettingMoreItem() {
        super();
    }

    /**
     * Argument order matters: all four parameters are booleans, so swapped arguments still
     * compile.
     */
    public SettingMoreItem(boolean autoLocation,
            boolean statisticsNotesWords, boolean keyDownSoundOn, boolean fileSaveToSdcardAfterCamera) {
        super();
        this.autoLocation = autoLocation;
        this.statisticsNotesWords = statisticsNotesWords;
        this.keyDownSoundOn = keyDownSoundOn;
        this.fileSaveToSdcardAfterCamera = fileSaveToSdcardAfterCamera;
    }

    public boolean isAutoLocation() {
        return autoLocation;
    }

    public void setAutoLocation(boolean autoLocation) {
        this.autoLocation = autoLocation;
    }

    public boolean isStatisticsNotesWords() {
        return statisticsNotesWords;
    }

    public void setStatisticsNotesWords(boolean statisticsNotesWords) {
        this.statisticsNotesWords = statisticsNotesWords;
    }

    public boolean isKeyDownSoundOn() {
        return keyDownSoundOn;
    }

    public void setKeyDownSoundOn(boolean keyDownSoundOn) {
        this.keyDownSoundOn = keyDownSoundOn;
    }

    public boolean isFileSaveToSdcardAfterCamera() {
        return fileSaveToSdcardAfterCamera;
    }

    public void setFileSaveToSdcardAfterCamera(boolean fileSaveToSdcardAfterCamera) {
        this.fileSaveToSdcardAfterCamera = fileSaveToSdcardAfterCamera;
    }

    /**
     * Produces, e.g., "SettingMoreItem [autoLocation=true, statisticsNotesWords=false,
     * keyDownSoundOn=false, fileSaveToSdcardAfterCamera=true]".
     */
    @Override
    public String toString() {
        return "SettingMoreItem [autoLocation=" + autoLocation
                + ", statisticsNotesWords=" + statisticsNotesWords
                + ", keyDownSoundOn=" + keyDownSoundOn
                + ", fileSaveToSdcardAfterCamera=" + fileSaveToSdcardAfterCamera
                + "]";
    }

}
