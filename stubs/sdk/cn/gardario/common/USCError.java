// Stand-in for the USC speech SDK's cn.gardario.common.USCError (the SDK jar is not available).
package cn.gardario.common;

/** 识别错误信息. */
public class USCError {

    /** 错误码 */
    public int code;
    /** 错误描述 */
    public String msg;

    public USCError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "USCError(" + code + "): " + msg;
    }
}
