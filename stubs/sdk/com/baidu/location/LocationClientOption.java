/*
 * Stand-in for the Baidu location SDK's client options (com.baidu.location.LocationClientOption),
 * which cannot be had. Only the members the app calls; LocationClient reads them.
 */
package com.baidu.location;

/**
 * Options for a LocationClient. The product name and the coordinate type are kept but change
 * nothing: the stand-in reports the device's own coordinates.
 */
public class LocationClientOption {

    public enum LocationMode {
        /**
         * Every enabled location provider may be used (GPS only with setOpenGps(true)).
         */
        Hight_Accuracy
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    private boolean openGps = false;

    private String prodName;

    private String coorType;

    private int scanSpan = 0;

    private boolean isNeedAddress = false;

    /**
     * The mode is stored but never read, so the providers used depend only on setOpenGps. The
     * library instead uses the mode to choose providers: GPS and network for high accuracy,
     * network only for battery saving, and GPS only for device sensors.
     */
    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    /**
     * @param openGps whether the GPS provider may be used
     */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /**
     * @param scanSpan the interval of periodic reports in ms while started; below 1000 a location
     *            is reported only for requestLocation
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /**
     * @param isNeedAddress whether the reported locations carry an address
     */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    boolean isOpenGps() {
        return openGps;
    }

    int getScanSpan() {
        return scanSpan;
    }

    boolean isNeedAddress() {
        return isNeedAddress;
    }
}
