/*
 * Each getDeviceId call looks up the vendor singleton again through ReflectUtil and then calls its
 * getDeviceId with the slot number.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

import com.lenovo.lsf.lenovoid.util.ReflectUtil;

/**
 * Per-slot device ids through the vendor dual-SIM API android.provider.MultiSIMUtils; on firmware
 * without it every id is null.
 */
public class MultiSIMDeviceInfo {
    private static final String MULTI_SIM_UTILS = "android.provider.MultiSIMUtils";

    /**
     * Held only to be passed to the vendor getDefault call.
     */
    private final Context context;

    private MultiSIMDeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * Returns a new object on every call. Instances keep no state besides the context.
     */
    public static MultiSIMDeviceInfo getInstance(Context context) {
        return new MultiSIMDeviceInfo(context);
    }

    public String getDeviceId(int simId) {
        Object multiSim = ReflectUtil.invokeStatic(MULTI_SIM_UTILS, "getDefault",
                new Class<?>[]{Context.class}, new Object[]{context});
        // A failing getDeviceId call also gives null, through ReflectUtil.
        if (multiSim == null) {
            return null;
        }
        return (String) ReflectUtil.invokeInstance(multiSim, "getDeviceId",
                new Class<?>[]{int.class}, Integer.valueOf(simId));
    }
}
