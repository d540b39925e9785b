/*
 * Wraps the Baidu LocationClient as a one-shot locator. The constructor configures the client and
 * registers this object as its listener. locate starts the client and requests a fix, and the
 * first location received stops the client and goes to the optional LeLocationListener. release
 * stops and unregisters the client, then drops both the client and the listener, so later locate
 * calls do nothing.
 */
package com.lenovo.peltelio.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LeLocationClient implements BDLocationListener { 
    
    private LocationClient mLocationClient = null;
    
    public LeLocationClient(Context context){
        mLocationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setProdName("peltelio");
        option.setCoorType("bd0911");
        // This scan span is set, but onReceiveLocation stops the client on the first fix.
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(this);
    }
    
    
    public void locate() {
        if (mLocationClient!=null) {
            mLocationClient.start();
            mLocationClient.requestLocation();
        }
    }
    
    public void release() {
        if (mLocationClient!=null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        if (mLocationClient!=null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient = null;
        }
        locationListener = null;
        
    }


    @Override
    public void onReceiveLocation(BDLocation location) {
        // The client is stopped before the listener is notified, so each locate call delivers one
        // fix.
        mLocationClient.stop();
        if (locationListener!=null) {
            locationListener.onReceiveLocation(location);           
        }
    }


    @Override
    public void onReceivePoi(BDLocation arg0) {
        
    }
    
    public interface LeLocationListener{
        
        public void onReceiveLocation(BDLocation location);
    }
    
    private LeLocationListener  locationListener =null;
    
    public LeLocationListener getLocationListener() {
        return locationListener;
    }


    public void setLocationListener(LeLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    
}
