/*
 * Stand-in for the Baidu location SDK's listener interface (com.baidu.location.BDLocationListener),
 * which cannot be had. Only the members the app calls.
 */
package com.baidu.location;

/**
 * Receives the locations a LocationClient reports, on the main thread.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    /**
     * Points of interest near a location. This stand-in searches none, so it is never called.
     */
    void onReceivePoi(BDLocation location);
}
