/*
 * Runs a registration-style login in the background and keeps the outcome in fields that the
 * caller reads afterwards. Both start methods pack their inputs into one seven-element String
 * array in a fixed order, set usingPhone, and call execute. registerInBackground unpacks that
 * array and calls loginWithExtraParams. On success it stores a token and cancels the task;
 * otherwise it stores an error message and a result Intent, then publishes progress. Callers then
 * read getToken, getErrorMessage or getResultIntent.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.net.AccountState;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.util.Logger;

/**
 * 电话号码注册类
 */
public class PhoneRegisterTask extends AsyncTask {

    private String token;

    private String errorMessage;

    private Intent resultIntent;

    final BaseActivity activity;

    private boolean usingPhone;

    protected PhoneRegisterTask(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        // params is the String array built by one of the start methods.
        return this.registerInBackground((String[]) params);
    }

    protected final void startPhoneRegister(final String phone,
            final String vCode, final String localVc, final String rid,
            final String appPackageName) {
        Logger.debug("regist with phone:" + phone
            + ",rid:" + rid + ",appPackageName:" + appPackageName);
        usingPhone = true;
        // On the phone path, slot 3 is filled with an empty string and slot 4 is fixed to "cn".
        this.execute(new String[] { phone, vCode, localVc, "", "cn", rid,
            appPackageName });
    }

    protected final void startCustomRegister(final String userName,
            final String password, final String localVc,
            final String customVC, final String rlocation, final String rid,
            final String appPackageName) {
        Logger.debug("localVC:" + localVc + ",customVC:" + customVC
            + ",reglocation:" + rlocation + ",rid:" + rid + ",appPackageName:"
            + appPackageName);
        usingPhone = false;
        this.execute(new String[] { userName, password, localVc, customVC,
            rlocation, rid, appPackageName });
    }

    /**
     * Index 0 is the user name, 1 the code or password and 2 the local code. Slots 4 to 6 are
     * optional: a shorter array falls back to "cn", null and null. Slot 3 is not read by this
     * method.
     */
    protected Boolean registerInBackground(final String... params) {
        Logger.debug("regist started:" + usingPhone);

        String userName = params[0];
        String param1 = params[1];
        String localVC = params[2];

        String reglocation = "cn";
        if (params.length > 4) {
            reglocation = (String) params[4];
        }
        String rid = null;
        if (params.length > 5) {
            rid = (String) params[5];
        }
        String appPackageName = null;
        if (params.length > 6) {
            appPackageName = (String) params[6];
        }

        AccountState rslt = NormalSingleUserAuthHelper.loginWithExtraParams(this.activity,
            userName, param1, localVC, reglocation);
        if (rslt.verified) {
            // On success the task cancels itself without interrupting. AsyncTask then calls
            // onCancelled instead of onPostExecute, so the success result arrives through the
            // cancel path with the token already stored.
            this.setToken(rslt.getServiceName());
            this.cancel(false);
            return false;
        } else {
            // 处理错误信息
            this.errorMessage = rslt.getServiceName();
            if (!rslt.verified) {
                // With a rid, the result Intent carries the server auth answer for the stored
                // account; without one it carries the error message. In both cases ret is true.
                if (rid != null) {
                    String name = NormalSingleUserAuth
                            .getStoredAccount(this.activity);
                    this.setResult(true, NormalSingleUserAuth
                            .requestServerAuth(this.activity, rid, name, true,
                                    appPackageName));
                } else {
                    this.setResult(true, this.errorMessage);
                }
            }
            // Sends true to onProgressUpdate on the UI thread before the method returns true.
            publishProgress(new Boolean[] { true });
            return true;
        }

    }

    protected final String getErrorMessage() {
        return errorMessage;
    }

    protected final void setToken(final String token) {
        this.token = token;
    }

    protected final String getToken() {
        return token;
    }

    /**
     * A new Intent is built on each call, so only the latest ret and st values survive.
     */
    protected final void setResult(final boolean ret, final String st) {
        this.resultIntent = new Intent();
        this.resultIntent.putExtra("ret", ret);
        this.resultIntent.putExtra("st", st);
    }

    protected final Intent getResultIntent() {
        return this.resultIntent;
    }
}
