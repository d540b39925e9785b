/*
 * Callback that receives a verification code taken from an SMS.
 */
package com.lenovo.lsf.lenovoid.ui;

public abstract interface SmsCodeListener {
    public abstract void onSmsCodeReceived(String code);
}
