/*
 * Static helper with a private constructor. encode applies URLEncoder with UTF-8, so a space
 * becomes "+" and "&" becomes "%26".
 */
package com.lenovo.lsf.lenovoid.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes a query parameter value as UTF-8.
 */
public final class EncodeUtil {
    private EncodeUtil() {
    }

    public static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
