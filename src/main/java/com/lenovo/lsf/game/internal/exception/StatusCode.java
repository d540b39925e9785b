/*
 * Numbered status codes whose English descriptions serve as exception messages and whose numbers
 * serve as result values.
 */
package com.lenovo.lsf.game.internal.exception;

/**
 * The Enum StatusCode.
 *
 */
public enum StatusCode {

    _0(0, "successful"),

    _1(1, "null context"),
    _2(2, "occurrence of NameNotFoundException"),
    _3(3, "empty package name"),
    _4(4, "not able to obtain appid"),

    _5(5, "occurrence of StreamCorruptedException"),
    _6(7, "occurrence of IOException"),
    _7(7, "occurrence of ClassNotFoundException"),

    _100(100, "unknown error");

    private int code;
    private String desc;

    private StatusCode(int statusCode, String desc) {
        this.code = statusCode;
        this.desc = desc;
    }

    /**
     * Scans the constants in declaration order and returns the first one whose numeric code
     * matches; an unmatched value such as 42 throws IllegalArgumentException with "42" as its
     * message.
     */
    public static StatusCode fromValue(int statusCode) {
        for (StatusCode statusCodeEnum : StatusCode.values()) {
            if (statusCodeEnum.code == statusCode) {
                return statusCodeEnum;
            }
        }
        throw new IllegalArgumentException(Integer.toString(statusCode));
    }

    public String getDesc() {
        return desc;
    }

    public int value() {
        return code;
    }

}
