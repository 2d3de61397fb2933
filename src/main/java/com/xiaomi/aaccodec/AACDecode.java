/*
 * Native AAC decoder bridge; nativeInit runs once at class load, and decoding happens in JNI
 * methods.
 */
package com.xiaomi.aaccodec;

public class AACDecode {
    private int nativeId;

    private static native void nativeInit();

    public native int decode(byte[] input, int offset, int length, byte[] output, int outputOffset);

    public native int initial();

    public native void release();

    static {
        nativeInit();
    }
}
