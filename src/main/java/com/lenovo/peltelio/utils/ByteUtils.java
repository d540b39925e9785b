/*
 * Converts raw file bytes to numbers.
 */
package com.lenovo.peltelio.utils;

public class ByteUtils {
    private ByteUtils() {
    }

    /**
     * Reads four bytes as an unsigned little-endian number, the byte order of the Ogg/Speex
     * files (SpeexWriter, SpeexDecoder).
     */
    public static long bytes2int(byte[] bytes) {
        // Masking each byte with 0xffL stops sign extension, so {ff,ff,ff,ff} gives 4294967295
        // rather than -1. Only the first four bytes are read.
        return (bytes[0] & 0xffL) | ((bytes[1] & 0xffL) << 8) | ((bytes[2] & 0xffL) << 16)
                | ((bytes[3] & 0xffL) << 24);
    }
}
