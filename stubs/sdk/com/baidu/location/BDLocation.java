/*
 * Stand-in for the Baidu location SDK's location result (com.baidu.location.BDLocation), which
 * cannot be had. Only the members the app calls; LocationClient fills it from an
 * android.location.Location and, when an address is asked for, from android.location.Geocoder.
 */
package com.baidu.location;

/**
 * One location. The coordinates are the device's own (WGS84): no conversion to Baidu's coordinate
 * systems is made. The address parts are null when no address was asked for or none was found.
 */
public class BDLocation {

    private final double latitude;

    private final double longitude;

    String addrStr;

    String province;

    String city;

    String district;

    String street;

    String streetNumber;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * @return the whole address on one line
     */
    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
