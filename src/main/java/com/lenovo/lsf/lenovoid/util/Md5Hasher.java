/*
 * Hashes a string through one shared, stateless instance. The text is encoded as UTF-8 and
 * digested with MessageDigest, and each digest byte is written as two hex digits.
 */
package com.lenovo.lsf.lenovoid.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a UTF-8 string as 32 lower-case hex characters.
 */
public final class Md5Hasher {
    private static final Md5Hasher INSTANCE = new Md5Hasher();

    private Md5Hasher() {
    }

    public static Md5Hasher getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when the input is null.
     */
    public String md5Hex(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as ff and not ffffffff.
                // Integer.toHexString drops leading zeros, so a byte such as 0x0a, which gives
                // "a", gets a '0' first.
                if ((b & 0xff) < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked failures return null, the same as null input, so a caller cannot tell
            // them apart.
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
