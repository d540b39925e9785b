/*
 * Both methods forward unchanged to SmsUtil. sendMessage uses the default SIM, and sendMultiSimSms
 * uses another active SIM on API 22 and later.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

import com.lenovo.lsf.lenovoid.util.OneKeyInfo;
import com.lenovo.lsf.lenovoid.util.SmsUtil;

/**
 * Older names for SmsUtil's one-key SMS sending.
 */
public class SMSUtility {
    private SMSUtility() {
    }

    public static void sendMessage(Context context, OneKeyInfo info) {
        SmsUtil.sendSms(context, info);
    }

    public static void sendMultiSimSms(Context context, OneKeyInfo info) {
        SmsUtil.sendSmsDualSim(context, info);
    }
}
