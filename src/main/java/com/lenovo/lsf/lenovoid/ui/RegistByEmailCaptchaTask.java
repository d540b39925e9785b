/*
 * Fetches a captcha image in the background for the email registration screen. onPreExecute stores
 * a fresh key in areaCode, doInBackground requests the image for that key, and onPostExecute shows
 * the image or an error text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;

import java.util.UUID;

final class RegistByEmailCaptchaTask extends AsyncTask {
    final RegistByEmailActivity activity;

    private RegistByEmailCaptchaTask(RegistByEmailActivity activity2) {
        this.activity = activity2;
    }

    RegistByEmailCaptchaTask(RegistByEmailActivity activity2,
                             byte b) {
        this(activity2);
    }

    protected final Object doInBackground(Object[] params) {
        return LenovoIdServerApi.getCaptchaImage(activity.getBaseContext(), activity.areaCode);
    }

    protected final void onPostExecute(Object image) {
        Drawable draw = (Drawable) image;
        RegistByEmailActivity.clearVerifyCodeTask(activity);
        if (draw != null) {
            activity.verifyCodeImage.setImageDrawable(draw);
        } else {
            activity.errorMsgText.setText(activity
                    .getStringResId("lenovouser_register_error6"));
        }
    }

    protected final void onPreExecute() {
        // A dashless UUID has 32 hex characters and the first 20 become the key; it is set on the
        // UI thread before doInBackground reads it.
        activity.areaCode = UUID.randomUUID().toString().replaceAll("-", "")
                .substring(0, 20);
    }
}
