/*
 * Thin static front over PushReg for registration records, which also decide the poll alarm type.
 * register copies the caller's intent and adds sid and package_name. The two unregister calls
 * remove records by sid or by package, and getAlarmType reads back what PushReg derives from the
 * stored records.
 */
package com.lenovo.lsf.push.util;

import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.push.registry.PushReg;

/**
 * Keeps the registrations whose realtime_level decides the poll alarm type (0 = real time,
 * 1 = normal) in PushReg.
 */
public final class AlarmTypeProvider {

    private AlarmTypeProvider() {
    }

    /**
     * The intent carries the registration extras sid, package_name, receiver_name and
     * realtime_level.
     */
    public static void register(Context context, String sid, String pkg, Intent intent) {
        // The copy keeps the caller's own intent free of the added extras.
        Intent reg = new Intent(intent);
        reg.putExtra("sid", sid);
        reg.putExtra("package_name", pkg);
        PushReg.addRegInfo(context, reg);
    }

    public static void unregister(Context context, String sid) {
        PushReg.removeRegInfo(context, sid, null);
    }

    public static void unregisterPackage(Context context, String pkg) {
        // Passing a null sid removes every record of the package, where unregister removes by sid
        // alone.
        PushReg.removeRegInfo(context, null, pkg);
    }

    public static int getAlarmType(Context context) {
        return PushReg.getAlarmType(context);
    }
}
