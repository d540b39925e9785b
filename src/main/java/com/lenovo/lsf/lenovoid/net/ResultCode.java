package com.lenovo.lsf.lenovoid.net;

import android.text.TextUtils;

public class ResultCode {
    private String code;

    public static final ResultCode EMPTY = new ResultCode("");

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
