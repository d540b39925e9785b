// Stand-in for the USC speech SDK's cn.gardario.minutes.ErrorCodeMapper (the SDK jar is not available).
package cn.gardario.minutes;

import cn.gardario.common.USCError;

/** Maps the recognizer's end codes to USCError; code 0 is a normal end and gives null. */
public class ErrorCodeMapper {

    /** network failure */
    public static final int NETWORK_ERROR = -62002;

    public static USCError toError(int code) {
        if (code == 0) {
            return null;
        }
        if (code == NETWORK_ERROR) {
            return new USCError(code, "network error");
        }
        return new USCError(code, "recognizer error " + code);
    }
}
