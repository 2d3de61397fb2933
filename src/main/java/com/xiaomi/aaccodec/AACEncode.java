/*
 * Native AAC encoder bridge; nativeInit runs once at class load, and initial takes sample rate,
 * channels and bit rate.
 */
package com.xiaomi.aaccodec;

public class AACEncode {
    private int nativeId;

    private static native void nativeInit();

    public native byte[] encode(byte[] input, int offset, int length);

    public native int getOneFrameSamplesCount();

    public native int initial(int sampleRate, int channels, int bitRate);

    public native void release();

    static {
        nativeInit();
    }
}
