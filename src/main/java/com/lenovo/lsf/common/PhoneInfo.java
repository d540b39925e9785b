/*
 * Reads the device id for a SIM slot, asking the multi-SIM helper first and falling back to
 * TelephonyManager only when it yields nothing. Empty results and permission failures both come
 * out as null.
 */
package com.lenovo.lsf.common;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lenovo.lsf.lenovoid.utility.MultiSIMDeviceInfo;

/**
 * IMEI of a SIM slot: the vendor dual-SIM API first, then the TelephonyManager.
 */
public final class PhoneInfo {
    private final Context context;

    private PhoneInfo(Context context) {
        this.context = context;
    }

    public static PhoneInfo getInstance(Context context) {
        return new PhoneInfo(context);
    }

    /**
     * Returns null when the id cannot be read (no such slot, or no permission).
     */
    public String getImei(int slot) {
        String imei = MultiSIMDeviceInfo.getInstance(context).getDeviceId(slot);
        if (imei == null || imei.length() == 0) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // Before API 23 TelephonyManager has no per-slot getter, so only slot 0 can be
                // read there and other slots stay null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    imei = tm.getDeviceId(slot);
                } else if (slot == 0) {
                    imei = tm.getDeviceId();
                }
            } catch (SecurityException e) {
                imei = null;
            }
        }
        if (imei == null || imei.length() == 0) {
            return null;
        }
        return imei;
    }
}
