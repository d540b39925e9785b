/*
 * Requests a registration verification code for one phone number in the background. It records
 * that number so subclasses handling the result can read it through getPhone.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;

class PhoneCheckTask extends AsyncTask {
    private String phone;
    final RegistByPhoneActivity activity;

    private PhoneCheckTask(RegistByPhoneActivity registByPhoneActivity) {
        this.activity = registByPhoneActivity;
    }

    PhoneCheckTask(RegistByPhoneActivity registByPhoneActivity, byte b) {
        this(registByPhoneActivity);
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        String[] strArr = (String[]) objArr;
        // Only the first element is used, so execute must be given at least one string.
        this.phone = strArr[0];
        return LenovoIdServerApi.getRegisterVerifyCode(this.activity.getBaseContext(), strArr[0]);
    }

    /**
     * Set on the background thread; AsyncTask makes it visible to onPostExecute and the later
     * callbacks.
     */
    protected final String getPhone() {
        return this.phone;
    }
}
