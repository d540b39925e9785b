/*
 * Reads SIM state through TelephonyManager and the airplane setting through Settings. It sends one
 * text through an SmsManager picked for the default SIM or for another active subscription. Both
 * send paths share send(), which attaches a package-scoped PendingIntent so the result broadcast
 * reaches only this app. send() reads element 0 of the send list, so an empty list throws;
 * OneKeyInfo.canSend() rules that case out.
 */
package com.lenovo.lsf.lenovoid.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * SIM state checks and the one-key SMS: the text OneKeyInfo.getSendBody() goes to the first
 * number of getNumberSendList(); the send result comes back as the broadcast "SMS_SEND_ACTION".
 */
public final class SmsUtil {
    private static final String MULTI_SIM_UTILS = "android.provider.MultiSIMUtils";

    private SmsUtil() {
    }

    /**
     * IMSI of a SIM slot: through the vendor dual-SIM API when present, else the TelephonyManager
     * (slot 0 only).
     */
    public static String getSubscriberId(Context context, int slot) {
        Object multiSim = ReflectUtil.invokeStatic(MULTI_SIM_UTILS, "getDefault",
                new Class[]{Context.class}, new Object[]{context});
        // A non-null vendor object decides the answer alone. A failing getSubscriberId call
        // returns null, with no fallback to TelephonyManager.
        if (multiSim != null) {
            return (String) ReflectUtil.invokeInstance(multiSim, "getSubscriberId",
                    new Class[]{int.class}, Integer.valueOf(slot));
        }
        // Without the vendor API only slot 0 can be answered, so slot 1 returns null.
        if (slot != 0) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    public static boolean hasSimCard(Context context) {
        int state = getSimState(context);
        // Any other state, such as PIN required or not ready, still counts as a SIM being present.
        return state != TelephonyManager.SIM_STATE_ABSENT
                && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public static boolean isSimCardReady(Context context) {
        return getSimState(context) == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // From API 17 the airplane flag is read from Settings.Global, and older releases read
        // Settings.System. A missing value defaults to 0, which means off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Sends the one-key SMS from the default SIM.
     */
    public static void sendSms(Context context, OneKeyInfo info) {
        send(context, SmsManager.getDefault(), info);
    }

    /**
     * Sends the one-key SMS again from a SIM other than the default one; does nothing on a
     * single-SIM phone.
     */
    public static void sendSmsDualSim(Context context, OneKeyInfo info) {
        // Per-subscription SmsManager and SubscriptionManager need API 22, so older releases
        // return without sending.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        List<SubscriptionInfo> subscriptions =
                SubscriptionManager.from(context).getActiveSubscriptionInfoList();
        if (subscriptions == null) {
            return;
        }
        int defaultId = SmsManager.getDefaultSmsSubscriptionId();
        // The first active subscription whose id differs from the default gets the message, and
        // the loop then stops, so at most one extra SIM is used. With a single SIM nothing
        // matches.
        for (SubscriptionInfo subscription : subscriptions) {
            if (subscription.getSubscriptionId() != defaultId) {
                send(context, SmsManager.getSmsManagerForSubscriptionId(
                        subscription.getSubscriptionId()), info);
                return;
            }
        }
    }

    private static void send(Context context, SmsManager manager, OneKeyInfo info) {
        Intent sent = new Intent("SMS_SEND_ACTION");
        // setPackage keeps the result broadcast inside this app's receivers.
        sent.setPackage(context.getPackageName());
        // From API 23 the PendingIntent is immutable, so the SMS service cannot alter the intent
        // it fires.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        // Request code 0 with the same action and flags means repeated sends get back one matching
        // PendingIntent.
        PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, sent, flags);
        // No delivery intent is passed, so only the sent result is reported, not delivery.
        manager.sendTextMessage(info.getNumberSendList().get(0), null, info.getSendBody(),
                sentIntent, null);
    }

    private static int getSimState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimState();
    }
}
