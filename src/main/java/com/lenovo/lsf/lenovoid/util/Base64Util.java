/*
 * Encodes bytes as standard Base64 with '=' padding and adds a space after every 60 output
 * characters. The result is then URL-encoded as UTF-8, so it returns null only if that encoding
 * fails. A null array throws.
 */
package com.lenovo.lsf.lenovoid.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class Base64Util {
    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    public static String encode(byte[] data) {
        int ldata = data.length;
        int limit = ldata - 3;
        String encoded = null;
        StringBuffer sb = new StringBuffer(data.length * 3 / 2);
        int n = 0;
        int count = 0;
        for (; n <= limit; ) {
            // Packs three bytes into 24 bits and emits four 6-bit indices. For example, bytes 0x4D
            // 0x61 0x6E give 0x4D616E, indices 19, 22, 5 and 46, and so "TWFu".
            int d = ((data[n] & 0xff) << 16) | ((data[(n + 1)] & 0xff) << 8)
                    | (data[(n + 2)] & 0xff);

            sb.append(alphabet[(d >> 18 & 0x3F)]);
            sb.append(alphabet[(d >> 12 & 0x3F)]);
            sb.append(alphabet[(d >> 6 & 0x3F)]);
            sb.append(alphabet[(d & 0x3F)]);
            n += 3;

            // A space follows every fifteen groups of four characters.
            if (count++ < 14) {
                continue;
            }
            sb.append(" ");
            count = 0;
        }

        // Two leftover bytes give three characters and "=", and one leftover byte gives two
        // characters and "==". An empty array matches neither branch and yields an empty result.
        if (n == ldata + 0 - 2) {
            int d = ((data[n] & 0xff) << 16) | ((data[(n + 1)] & 0xff) << 8);

            sb.append(alphabet[(d >> 18 & 0x3F)]);
            sb.append(alphabet[(d >> 12 & 0x3F)]);
            sb.append(alphabet[(d >> 6 & 0x3F)]);
            sb.append("=");
        } else if (n == ldata + 0 - 1) {
            int d = (data[n] & 0xff) << 16;

            sb.append(alphabet[(d >> 18 & 0x3F)]);
            sb.append(alphabet[(d >> 12 & 0x3F)]);
            sb.append("==");
        }
        try {
            // Spaces become '+', while '+', '/' and '=' become percent escapes.
            encoded = URLEncoder.encode(sb.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }
}
