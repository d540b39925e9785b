/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), which cannot be
 * had. Only the members the app calls, built on android.location.LocationManager: it reports the
 * device's last known location and the updates of its location providers.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports locations to the registered listeners on the main thread, between start and stop.
 * requestLocation reports the newest last known location, or the next update when there is none.
 * With a scan span of at least 1000 ms every provider update (at most one per span and provider)
 * is reported too. An address, when asked for, is looked up with Geocoder off the main thread.
 */
public class LocationClient {

    private static final String TAG = "LocationClient";

    private static final int MIN_SCAN_SPAN = 1000;

    private final Context mContext;

    private final LocationManager mLocationManager;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<BDLocationListener>();

    private LocationClientOption mOption = new LocationClientOption();

    private volatile boolean mStarted = false;

    /**
     * Set by requestLocation when no location is known yet: the next update answers it.
     */
    private boolean mRequestPending = false;

    private final LocationListener mUpdateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mRequestPending || mOption.getScanSpan() >= MIN_SCAN_SPAN) {
                mRequestPending = false;
                report(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Takes effect at the next start.
     */
    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Starts listening to the allowed providers' updates. Does nothing when already started.
     */
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        long minTime = Math.max(mOption.getScanSpan(), MIN_SCAN_SPAN);
        for (String provider : getProviders()) {
            try {
                mLocationManager.requestLocationUpdates(provider, minTime, 0, mUpdateListener,
                        Looper.getMainLooper());
            } catch (SecurityException e) {
                Log.w(TAG, "no permission for provider " + provider, e);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "provider " + provider + " not available", e);
            }
        }
    }

    /**
     * Stops the updates; nothing is reported after this, not even a location already on its way.
     */
    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        mRequestPending = false;
        mLocationManager.removeUpdates(mUpdateListener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Asks for one location; only works while started.
     */
    public void requestLocation() {
        if (!mStarted) {
            return;
        }
        Location last = getLastKnownLocation();
        if (last != null) {
            report(last);
        } else {
            mRequestPending = true;
        }
    }

    /**
     * The enabled providers, without GPS unless the option opens it.
     */
    private List<String> getProviders() {
        List<String> providers = new ArrayList<String>();
        for (String provider : mLocationManager.getProviders(true)) {
            if (LocationManager.GPS_PROVIDER.equals(provider) && !mOption.isOpenGps()) {
                continue;
            }
            providers.add(provider);
        }
        return providers;
    }

    /**
     * @return the newest last known location of the allowed providers, or null
     */
    private Location getLastKnownLocation() {
        Location newest = null;
        for (String provider : getProviders()) {
            try {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                Log.w(TAG, "no permission for provider " + provider, e);
            }
        }
        return newest;
    }

    private void report(final Location location) {
        if (!mOption.isNeedAddress()) {
            deliver(new BDLocation(location.getLatitude(), location.getLongitude()));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BDLocation bdLocation = new BDLocation(location.getLatitude(),
                        location.getLongitude());
                fillAddress(bdLocation);
                deliver(bdLocation);
            }
        }, TAG).start();
    }

    /**
     * Leaves the address parts null when Geocoder has no answer.
     */
    private void fillAddress(BDLocation bdLocation) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault()).getFromLocation(
                    bdLocation.getLatitude(), bdLocation.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            Address address = addresses.get(0);
            bdLocation.province = address.getAdminArea();
            bdLocation.city = address.getLocality();
            bdLocation.district = address.getSubLocality();
            bdLocation.street = address.getThoroughfare();
            bdLocation.streetNumber = address.getSubThoroughfare();
            if (address.getMaxAddressLineIndex() >= 0) {
                bdLocation.addrStr = address.getAddressLine(0);
            }
        } catch (IOException e) {
            Log.w(TAG, "address lookup failed", e);
        }
    }

    private void deliver(final BDLocation bdLocation) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                for (BDLocationListener listener : mListeners) {
                    listener.onReceiveLocation(bdLocation);
                }
            }
        });
    }
}
