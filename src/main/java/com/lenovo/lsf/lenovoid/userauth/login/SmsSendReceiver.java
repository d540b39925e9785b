/*
 * Handles the SMS_SEND_ACTION broadcast for a one-key registration SMS. A result code other than
 * -1 (Activity.RESULT_OK) triggers a second send through SmsUtil.sendSmsDualSim, and either way
 * the receiver then unregisters itself through the owning OneKeyLogin.
 */
package com.lenovo.lsf.lenovoid.userauth.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.SmsUtil;

final class SmsSendReceiver extends BroadcastReceiver {
    final OneKeyLogin owner;
    
    private SmsSendReceiver(OneKeyLogin owner) {
        this.owner = owner;
    }
    
    /**
     * The byte argument is unused; this constructor only delegates.
     */
    SmsSendReceiver(OneKeyLogin owner, byte b) {
        this(owner);
    }

    public final void onReceive(Context context, Intent intent) {
        // A null context or intent is ignored, and the receiver stays registered.
        if (context != null && intent != null) {
            int retCode = getResultCode();
            Logger.debug("Onekey", "send msg to SmsService retCode = " + retCode);
            if ("SMS_SEND_ACTION".equals(intent.getAction())) {
                if (retCode != -1) {
                    Logger.debug("Onekey", 
                    "send msg to SmsService failed(error is !" + retCode + ")");
                    SmsUtil.sendSmsDualSim(this.owner.context, this.owner.oneKeyInfo);
                }
                this.owner.unregisterSmsReceiver();
            }
        }
    }
}
