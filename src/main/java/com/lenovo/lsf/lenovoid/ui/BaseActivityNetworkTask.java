/*
 * Checks a verify code on the server in the background. executeRequest stores the user name and
 * two parameters, fixes the request type at 4 and starts the task. doInBackground passes these
 * values to validVerifyCode and returns Boolean.TRUE only when that call returns 0.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;

/**
 * 网络连接线程类
 */
public class BaseActivityNetworkTask extends AsyncTask {
    private int requestType;

    private String userName;

    private String param1;

    private String param2;

    final BaseActivity activity;

    protected BaseActivityNetworkTask(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        // 验证vc验证码
        boolean valid = LenovoIdServerApi.validVerifyCode(activity, userName,
            requestType, param1, param2) == 0;
        return valid ? Boolean.TRUE : Boolean.FALSE;
    }

    protected final void executeRequest(final String userName,
            final String param1, final String param2) {
        this.userName = userName;
        this.requestType = 4;
        this.param1 = param1;
        this.param2 = param2;
        // AsyncTask allows execute only once per instance, so each task object serves a single
        // request.
        this.execute(new Void[0]);
    }

}
