/*
 * Encrypts and decrypts text with AES. Encrypt turns UTF-8 text into cipher bytes and then into
 * hex through toHex, and Decrypt reverses each step through fromHex, so both calls must be given
 * the same key.
 */
package com.lenovo.peltelio.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a 16-character key. The cipher bytes travel as a lower-case hex string, so the
 * result can be stored as text and given back to Decrypt.
 */
public class AESUtils {
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String CHARSET = "UTF-8";
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private AESUtils() {
    }

    public static String Encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, createKey(key));
        return toHex(cipher.doFinal(text.getBytes(CHARSET)));
    }

    public static String Decrypt(String hex, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, createKey(key));
        return new String(cipher.doFinal(fromHex(hex)), CHARSET);
    }

    private static SecretKeySpec createKey(String key) throws Exception {
        // The key's UTF-8 bytes become the AES key, and AES accepts only 16, 24 or 32 bytes.
        // Cipher.init therefore throws for other lengths, for example a 16-character key that
        // contains one non-ASCII character.
        return new SecretKeySpec(key.getBytes(CHARSET), ALGORITHM);
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask after >> drops the sign bits, so byte -1 (0xff) gives 15 and 15, written
            // "ff"; each byte always takes two characters.
            chars[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            chars[2 * i + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt gives 0 to 255 for two hex digits, and the cast wraps values above 127 to
            // negative bytes, so "ff" becomes -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
