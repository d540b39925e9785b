/*
 * Wraps a server result code string. A null or empty code always maps to the shared EMPTY
 * instance, any other code gets a new object, and only the exact string "200" counts as success.
 */
package com.lenovo.lsf.lenovoid.net;

import android.text.TextUtils;

public class ResultCode {
    private String code;

    public static final ResultCode EMPTY = new ResultCode("");

    // a request that could not be sent, like the -203 / "USS-0x0203" results of LenovoIdServerApi
    public static final ResultCode NETWORK_ERROR = new ResultCode("USS-0x0203");

    private ResultCode(String code) {
        this.code = code;
    }

    public final boolean isSuccess() {
        return "200".equals(this.code);
    }

    public String getCode() {
        return this.code;
    }

    public static ResultCode fromCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return EMPTY;
        }
        return new ResultCode(code);
    }
}
