package com.lenovo.lsf.lenovoid.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.SmsUtil;

public class AccountBindingActivity$SmsReceiver extends BroadcastReceiver {
    final AccountBindingActivity activity;
    
    public AccountBindingActivity$SmsReceiver(AccountBindingActivity activity) {
        this.activity = activity;
        
    }

    public void onReceive(Context context, Intent intent) {
        if ((context == null) || (intent == null))  {
            return;
        }
        int resultCode = getResultCode();
        Logger.debug("AccountBindingActivity", "send sms message returned = " + resultCode);
        if ("SMS_SEND_ACTION".equals(intent.getAction())) {
            if (resultCode != -1) {
                SmsUtil.sendSmsDualSim(activity, activity.oneKeyInfo);
            }
            activity.unregisterSmsReceiver();
        }
    }
}
