/*
 * Holds the native Speex codec. init loads the library and opens it at compression 4. A load
 * failure is only logged, and later native calls then throw UnsatisfiedLinkError.
 */
package com.lenovo.peltelio.media;

import com.peltelio.log.SuperLog;

/**
 * Wraps Speex encoding and decoding.
 */

class Speex {
    private static final int DEFAULT_COMPRESSION = 4;

    public void init() {
        load();
        open(DEFAULT_COMPRESSION);
    }

    private void load() {
        try {
            System.loadLibrary("speex");
        } catch (UnsatisfiedLinkError e) {
            SuperLog.e("sn", this, null, e);
        }
    }

    public native int open(int compression);

    public native int getFrameSize();

    public native int decode(byte encoded[], short lin[], int size);

    public native int encode(short lin[], int offset, byte encoded[], int size);

    public native void close();
}
