/*
 * Computes the Ogg page CRC-32. A 256-entry table for the polynomial 0x04c11db7 is built
 * most-significant-bit first at class load, and checksum uses it one byte at a time.
 */
package com.lenovo.peltelio.media;

public class OggCrc {
    private static int[] crcLookup = new int[256];

    static {
        for (int i = 0; i < crcLookup.length; i++) {
            int r = i << 24;

            for (int j = 0; j < 8; j++) {
                if ((r & 0x80000000) != 0) {
                    r = (r << 1) ^ 0x04c11db7;
                } else {
                    r <<= 1;
                }
            }

            crcLookup[i] = r;
        }
    }

    private OggCrc() {
    }

    /**
     * No reflection and no final XOR; pass a previous result as crc to continue over more bytes.
     */
    public static int checksum(int crc, byte[] data, int offset, int len) {
        for (int i = offset, n = offset + len; i < n; i++) {
            crc = (crc << 8) ^ crcLookup[((crc >>> 24) & 0xff) ^ (data[i] & 0xff)];
        }

        return crc;
    }
}
